// Stand-in for NetEase's vcloud log front (com.netease.vcloud.video.AbstractLog), written from its callers
// (CoreFilter, lsLogUtil): the log interface the SDK loggers implement, and static lines sent to logcat.
package com.netease.vcloud.video;

import android.util.Log;

public abstract class AbstractLog {
    public interface VcloudLog {
        void v(String tag, String msg);

        void i(String tag, String msg);

        void d(String tag, String msg);

        void w(String tag, String msg);

        void w(String tag, String msg, Throwable tr);

        void e(String tag, String msg);

        void e(String tag, String msg, Throwable tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
