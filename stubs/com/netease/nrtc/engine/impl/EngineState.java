// Stand-in for the NetEase RTC engine's shared state (com.netease.nrtc.engine.impl), written from the nrtc copies:
// the fields they read; the plain engine sets none of them, so they keep their defaults.
package com.netease.nrtc.engine.impl;

import android.content.Context;

public final class EngineState {
    public static volatile boolean debugMode;
    public static volatile String appKey;
    public static volatile int plugInFlag;
    public static volatile Context appContext;
    public static volatile int audioProfile;
    public static volatile int sessionMode;
}
