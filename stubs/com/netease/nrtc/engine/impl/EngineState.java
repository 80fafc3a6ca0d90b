// Stand-in for the NetEase RTC engine's shared state (com.netease.nrtc.engine.impl), written from the nrtc copies:
// the fields they read; the plain engine sets none of them (NRtcImpl sets debugBridge), so they keep their defaults.
package com.netease.nrtc.engine.impl;

import android.content.Context;

import com.netease.nrtc.debug.NRtcDebugBridge;

public final class EngineState {
    public static volatile boolean debugMode;
    public static volatile String appKey;
    public static volatile int plugInFlag;
    public static volatile Context appContext;
    public static volatile int audioProfile;
    public static volatile int sessionMode;
    // set by NRtcImpl when it is made
    public static volatile NRtcDebugBridge debugBridge;
}
