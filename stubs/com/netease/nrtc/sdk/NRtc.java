// Stand-in for the NetEase RTC SDK's facade (com.netease.nrtc.sdk), written from NRtcImpl: the SDK version it
// reports to the channel server, and the factory that makes the one implementation, NRtcImpl.
package com.netease.nrtc.sdk;

import android.content.Context;

import com.netease.nrtc.NRtcImpl;
import com.netease.nrtc.engine.rawapi.IRtcEngine;

public abstract class NRtc {
    public static final class VersionInfo {
        public final String versionName;
        public final int versionCode;

        VersionInfo(String versionName, int versionCode) {
            this.versionName = versionName;
            this.versionCode = versionCode;
        }
    }

    private static final VersionInfo VERSION = new VersionInfo(IRtcEngine.versionName(), 0);

    public static VersionInfo version() {
        return VERSION;
    }

    public static NRtcEx create(Context context, String appKey, String logDir, NRtcCallback callback,
                                EngineConfig config) throws Exception {
        return new NRtcImpl(context, appKey, logDir, callback, config);
    }
}
