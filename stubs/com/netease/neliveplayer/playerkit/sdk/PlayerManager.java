// Stand-in for the NetEase player kit (com.netease.neliveplayer.playerkit), written from the app's callers
// (VideoFragment, AudienceActivity). It sets up the first commit's player SDK once (NELivePlayer.init), with its GSLB,
// statistics, log, key and decoder-list addresses on the app's own server (BaseApi.BASE_URL), and
// builds players that hand on to it.
package com.netease.neliveplayer.playerkit.sdk;

import android.content.Context;

import com.netease.neliveplayer.playerkit.sdk.model.VideoOptions;
import com.netease.neliveplayer.proxy.config.NEPlayerConfig;
import com.netease.neliveplayer.sdk.NELivePlayer;
import com.netease.neliveplayer.sdk.model.NESDKConfig;
import com.sysarel.library.net.BaseApi;

public class PlayerManager {
    private static boolean sdkReady;

    public static VodPlayer buildVodPlayer(Context context, String url, VideoOptions options) {
        initSdk(context);
        return new VodPlayer(url, options);
    }

    /** A live stream plays on the same player, from its pull URL. */
    public static LivePlayer buildLivePlayer(Context context, String url, VideoOptions options) {
        initSdk(context);
        return new VodPlayer(url, options);
    }

    private static synchronized void initSdk(Context context) {
        if (sdkReady) return;
        String base = BaseApi.BASE_URL;
        NESDKConfig config = new NESDKConfig();
        config.privateConfig = new NEPlayerConfig();
        config.privateConfig.gslbUrl = base + "neliveplayer/gslb/getpullurl";
        config.privateConfig.statisticsUrl = base + "neliveplayer/statistics";
        config.privateConfig.uploadLogUrl = base + "neliveplayer/log";
        config.privateConfig.requestDecryptionKeyUrl = base + "neliveplayer/key";
        NEPlayerConfig.QUERY_HW_WHITELIST_URL = base + "neliveplayer/whitelist";
        NELivePlayer.init(context.getApplicationContext(), config);
        sdkReady = true;
    }
}
