// Stand-in for the NetEase player SDK's cache settings (neliveplayer, not served by any registry),
// written from its callers in the first commit.
package com.netease.neliveplayer.sdk.model;

public class NECacheConfig {
    public boolean isCache;
    public String cachePath;
}
