// Stand-in for the streaming SDK's string helper (com.netease.LSMediaCapture.util.string), written from its callers.
package com.netease.LSMediaCapture.util.string;

public final class StringUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
