// Stand-in for the NetEase base library's string helpers (com.netease.yunxin.base.utils), written from the nrtc copies.
package com.netease.yunxin.base.utils;

public final class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }
}
