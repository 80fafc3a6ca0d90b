/*
 * Pairs a key with two GSLB results and picks one of them by a single flag.
 */
package com.netease.neliveplayer.proxy.gslb;

public final class BranchPair {
    String key;

    GslbResult primary;
    GslbResult fallback;

    //获取选中的方案
    public final GslbResult select(boolean useFallback) {
        return useFallback ? fallback : primary;
    }
}
