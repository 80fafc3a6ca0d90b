// Stand-in for the NetEase RTC engine's private deployment config (com.netease.nrtc.engine.rawapi), written from
// NRtcImpl and NimAVChatManager: the app ships no private deployment config, so there are no addresses (null)
// and the engine uses its default servers.
package com.netease.nrtc.engine.rawapi;

import android.content.Context;

public final class RtcPrivatizationConfig {
    public static RtcServerAddresses getServerAddress(Context context) {
        return null;
    }
}
