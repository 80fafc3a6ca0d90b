// Stand-in for the NetEase player kit (com.netease.neliveplayer.playerkit), written from the app's callers
// (VideoFragment): a plain player that keeps its state and tells its observers, with no decoding or rendering.
package com.netease.neliveplayer.playerkit.sdk.model;

public class DataSourceConfig {
    public CacheConfig cacheConfig;
}
