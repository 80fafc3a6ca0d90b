// Stand-in for the NetEase player SDK's log (neliveplayer, not served by any registry),
// written from its callers in the first commit: the native log is a device, so this writes to android.util.Log.
package com.netease.neliveplayer.proxy.log;

import android.util.Log;

public class NELog {
    private static String logDir;

    public static void init(String dir, int encodeThreads, int sendThreads, long maxFileSize) {
        logDir = dir;
    }

    public static void verbose(String tag, String msg) { Log.v(tag, msg); }

    public static void debug(String tag, String msg) { Log.d(tag, msg); }

    public static void info(String tag, String msg) { Log.i(tag, msg); }

    public static void info(String tag, String msg, Exception e) { Log.i(tag, msg, e); }

    public static void warn(String tag, String msg) { Log.w(tag, msg); }

    public static void error(String tag, String msg) { Log.e(tag, msg); }

    public static void d(String tag, String msg) { Log.d(tag, msg); }

    public static void e(String tag, String msg) { Log.e(tag, msg); }
}
