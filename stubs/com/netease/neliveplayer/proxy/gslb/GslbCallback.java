// Stand-in for the NetEase player SDK's GSLB answer callback (neliveplayer, not served by any registry),
// written from its callers in the first commit.
package com.netease.neliveplayer.proxy.gslb;

public interface GslbCallback {
    void onGslbResponse(GslbResponse response);
}
