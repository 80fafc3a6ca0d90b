// Stand-in for the NetEase player SDK's SDK settings (neliveplayer, not served by any registry),
// written from its callers in the first commit.
package com.netease.neliveplayer.sdk.model;

import com.netease.neliveplayer.proxy.config.NEPlayerConfig;
import com.netease.neliveplayer.sdk.NELivePlayer;

public class NESDKConfig {
    public NEPlayerConfig privateConfig;
    public String thirdUserId;
    public long refreshPreLoadDuration = 30 * 60 * 1000L;
    public boolean isCloseTimeOutProtect;
    public NELivePlayer.OnLogListener logListener;
    public NELivePlayer.OnDataUploadListener dataUploadListener;
    public NELivePlayer.OnSupportDecodeListener supportDecodeListener;
    public NEDynamicLoadingConfig dynamicLoadingConfig;
}
