// Stand-in for the NetEase IM UIKit's StringUtil (com.netease.nim.uikit.common.util.string): a 36-char UUID.
package com.netease.nim.uikit.common.util.string;

import java.util.UUID;

public class StringUtil {
    public static String get36UUID() {
        return UUID.randomUUID().toString();
    }
}
