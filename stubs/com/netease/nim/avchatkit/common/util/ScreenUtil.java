// Stand-in for NetEase AVChatKit's ScreenUtil (com.netease.nim.avchatkit.common.util), written from LiveActivity:
// dp to px and the display height.
package com.netease.nim.avchatkit.common.util;

import android.content.res.Resources;

public final class ScreenUtil {
    private ScreenUtil() {
    }

    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getDisplayHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
