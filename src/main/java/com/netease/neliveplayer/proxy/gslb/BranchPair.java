package com.netease.neliveplayer.proxy.gslb;

public final class BranchPair {
    String key;

    Branch primary;
    Branch fallback;

    //获取选中的方案
    public final Branch select(boolean useFallback) {
        return useFallback ? fallback : primary;
    }
}
