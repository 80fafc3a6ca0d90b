// Stand-in for the NetEase IM SDK (nimlib): the SDK's tagged log, written to logcat.
package com.netease.nimlib.log;

import android.util.Log;

public final class SdkLog {
    public static void logMixPush(String msg) {
        Log.i("NIM-mixpush", msg);
    }

    public static void logPlugin(String msg) {
        Log.i("NIM-plugin", msg);
    }
}
