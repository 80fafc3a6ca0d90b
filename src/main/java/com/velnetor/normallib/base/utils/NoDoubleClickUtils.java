/*
 * Treats a call less than 1000 ms after the previous call as a repeat.
 */
package com.velnetor.normallib.base.utils;

/**
 * 防连点：与上次点击相隔不到一秒算作重复点击
 */
public class NoDoubleClickUtils {
    private static final long MIN_INTERVAL = 1000;
    private static long lastClickTime;

    public static synchronized boolean isDoubleClick() {
        long now = System.currentTimeMillis();
        boolean doubleClick = now - lastClickTime < MIN_INTERVAL;
        // Updated even for a repeat, so taps 600 ms apart keep counting as repeats. The very first
        // call returns false.
        lastClickTime = now;
        return doubleClick;
    }
}
