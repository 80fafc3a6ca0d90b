/*
 * Reads the screen width in pixels and converts dp to pixels.
 */
package com.velnetor.normallib.base.utils;

import android.content.Context;

/**
 * 屏幕宽度与 dp 换算
 */
public class ScreenUtil {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel: 3dp at density 1.5 is 4.5, which becomes 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
