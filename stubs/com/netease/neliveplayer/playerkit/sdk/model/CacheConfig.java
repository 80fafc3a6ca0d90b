// Stand-in for the NetEase player kit (neliveplayer playerkit), written from the app's callers.
package com.netease.neliveplayer.playerkit.sdk.model;

public class CacheConfig {
    public final boolean isCache;
    public final String cachePath;

    public CacheConfig(boolean isCache, String cachePath) {
        this.isCache = isCache;
        this.cachePath = cachePath;
    }
}
