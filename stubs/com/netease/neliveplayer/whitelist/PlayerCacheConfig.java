// Stand-in for the NetEase player SDK's decoder list settings (neliveplayer, not served by any registry),
// written from its callers in the first commit.
package com.netease.neliveplayer.whitelist;

public class PlayerCacheConfig {
    public long cacheDuration;
    public String queryUrl;
    public boolean disabled;
}
