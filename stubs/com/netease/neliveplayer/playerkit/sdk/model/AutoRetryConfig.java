// Stand-in for the NetEase player kit (neliveplayer playerkit), written from the app's callers:
// reconnect settings (the stand-in player has no network source, so nothing retries).
package com.netease.neliveplayer.playerkit.sdk.model;

import com.netease.neliveplayer.sdk.model.NEAutoRetryConfig;

public class AutoRetryConfig {
    public int count;
    public long delayDefault;
    public NEAutoRetryConfig.OnRetryListener retryListener;
}
