// Stand-in for the NetEase base library's trace log (com.netease.yunxin.base.trace), written from the nrtc copies:
// writes to android.util.Log.
package com.netease.yunxin.base.trace;

import android.util.Log;

public final class Trace {
    // The native trace the engine opens and closes; here the log needs no setup.
    public static void CreateTrace() {
    }

    public static void ReturnTrace() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    // With an id: the session the line belongs to.
    public static void d(String tag, long id, String msg) {
        Log.d(tag, "[" + id + "] " + msg);
    }

    public static void i(String tag, long id, String msg) {
        Log.i(tag, "[" + id + "] " + msg);
    }

    public static void w(String tag, long id, String msg) {
        Log.w(tag, "[" + id + "] " + msg);
    }

    public static void e(String tag, long id, String msg) {
        Log.e(tag, "[" + id + "] " + msg);
    }
}
