// Stand-in for the NetEase player SDK's GSLB result listener (neliveplayer, not served by any registry),
// written from its callers in the first commit.
package com.netease.neliveplayer.proxy.gslb;

import java.util.List;

public interface NEGslbResultListener {
    void onResult(GlsbSession session, List<NEGslbServerModel> servers);
}
