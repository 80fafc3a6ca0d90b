/*
 * Converts between dp, sp and pixels and reports the screen size, reading the display metrics from
 * ToolUtils.getAppResources() on every call.
 */
package com.sysarel.library.utils;

public class SizeUtils {

    //  获取屏幕宽度
    public static int getScreenWidth() {
        return ToolUtils.getAppResources().getDisplayMetrics().widthPixels;
    }

    // 获取屏幕高度
    public static int getScreenHeight() {
        return ToolUtils.getAppResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(float dpVal) {
        // Adding 0.5f before the int cast rounds positive results to the nearest value: 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpVal * ToolUtils.getAppResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(float pxVal) {
        return (int) (pxVal / ToolUtils.getAppResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(float spVal) {
        return (int) (spVal * ToolUtils.getAppResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int px2sp(float pxVal) {
        return (int) (pxVal / ToolUtils.getAppResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
