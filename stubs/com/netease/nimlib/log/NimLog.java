// Stand-in for the NetEase IM SDK (nimlib): the SDK log under the name UiAwakener uses, written to logcat.
package com.netease.nimlib.log;

import android.util.Log;

public final class NimLog {
    public static void info(String msg) {
        Log.i("NIM", msg);
    }

    public static void debug(String msg) {
        Log.d("NIM", msg);
    }

    public static void error(String msg) {
        Log.e("NIM", msg);
    }
}
