// Stand-in for the NetEase player SDK's statistics settings (neliveplayer, not served by any registry),
// written from its callers in the first commit.
package com.netease.neliveplayer.proxy.statistics;

import com.netease.neliveplayer.sdk.NELivePlayer;

public class StatisticsConfig {
    public boolean disabled;
    public String url;
    public String userId;
    public NELivePlayer.OnDataUploadListener dataUploadListener;
}
