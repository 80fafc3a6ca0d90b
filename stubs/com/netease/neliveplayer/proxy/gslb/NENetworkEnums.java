// Stand-in for the NetEase player SDK's network events (neliveplayer, not served by any registry),
// written from its callers in the first commit.
package com.netease.neliveplayer.proxy.gslb;

public class NENetworkEnums {
    public enum Event {NETWORK_AVAILABLE, NETWORK_UNAVAILABLE, NETWORK_CHANGE}
}
