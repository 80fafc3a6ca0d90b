/*
 * Formats a count of seconds as two-digit minutes and seconds.
 */
package com.netease.chatroom.demo.utils;

import java.util.Locale;

public class TimeUtil {
    /**
     * 秒数转成 分:秒，如 75 -> 01:15
     */
    public static String secToMinTime(int seconds) {
        if (seconds < 0) seconds = 0;
        // Minutes are not capped at 59: 3725 gives 62:05.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
