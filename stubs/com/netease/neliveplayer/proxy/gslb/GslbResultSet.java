// Stand-in for the NetEase player SDK's GSLB server list (neliveplayer, not served by any registry),
// written from its callers in the first commit.
package com.netease.neliveplayer.proxy.gslb;

import java.util.List;

public class GslbResultSet {
    public boolean success;
    public List<NEGslbServerModel> serverModels;
}
