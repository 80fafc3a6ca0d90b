// Stand-in for the NetEase IM SDK (nimlib): Android version check.
package com.netease.nimlib.util;

import android.os.Build;

public final class AndroidVersion {
    public static boolean isAtLeast(int sdkInt) {
        return Build.VERSION.SDK_INT >= sdkInt;
    }
}
