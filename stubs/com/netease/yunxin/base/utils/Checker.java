// Stand-in for the NetEase base library's argument checks (com.netease.yunxin.base.utils), written from the nrtc copies.
package com.netease.yunxin.base.utils;

public final class Checker {
    public static <T> T checkNotNull(T value) {
        if (value == null) throw new NullPointerException();
        return value;
    }

    public static <T> T checkNotNull(T value, String message) {
        if (value == null) throw new NullPointerException(message);
        return value;
    }

    public static void checkArgument(boolean condition) {
        if (!condition) throw new IllegalArgumentException();
    }

    public static void checkArgument(boolean condition, String message) {
        if (!condition) throw new IllegalArgumentException(message);
    }

    public static void assertTrue(boolean condition) {
        if (!condition) throw new AssertionError("Expected condition to be true");
    }
}
