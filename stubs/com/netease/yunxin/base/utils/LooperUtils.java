// Stand-in for the NetEase base library's looper helpers (com.netease.yunxin.base.utils), written from the nrtc copies.
package com.netease.yunxin.base.utils;

import android.os.Handler;

public final class LooperUtils {
    public static void quitSafely(Handler handler) {
        handler.getLooper().quitSafely();
    }
}
