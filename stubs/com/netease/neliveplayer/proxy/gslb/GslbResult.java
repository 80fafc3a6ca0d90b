// Stand-in for the NetEase player SDK's cached GSLB answer (neliveplayer, not served by any registry),
// written from its callers in the first commit.
package com.netease.neliveplayer.proxy.gslb;

public class GslbResult {
    /** 0: not asked, 1: asking, 2: answered. */
    public int status;
    public boolean valid;
    public long timestamp;
    public GslbResponse response;
}
