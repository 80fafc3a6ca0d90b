// Stand-in for the NetEase player SDK's GSLB answer (neliveplayer, not served by any registry),
// written from its callers in the first commit.
package com.netease.neliveplayer.proxy.gslb;

public class GslbResponse {
    public String url;
    public GslbResultSet resultSet;
    public GslbRules rules;
    public GslbTiming timing;
    public String extraInfo;
    public long serverTime, beginTime;
    public long teleserviceDelay, teleserviceDelayLimit;
}
