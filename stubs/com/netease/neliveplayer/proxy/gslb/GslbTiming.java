// Stand-in for the NetEase player SDK's GSLB request timing (neliveplayer, not served by any registry),
// written from its callers in the first commit.
package com.netease.neliveplayer.proxy.gslb;

public class GslbTiming {
    public long requestTime, connectTime, responseTime, chooseEndTime;
    public int httpCode, errorCode, chooseMode, reordered;
    public String requestId, traceCmds;
}
