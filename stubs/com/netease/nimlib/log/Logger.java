// Stand-in for the NetEase IM SDK (nimlib): the SDK log, written to logcat.
package com.netease.nimlib.log;

import android.util.Log;

public final class Logger {
    public static void info(String msg) {
        Log.i("NIM", msg);
    }

    public static void warn(String msg) {
        Log.w("NIM", msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logMixPush(String msg) {
        Log.i("NIM-mixpush", msg);
    }
}
