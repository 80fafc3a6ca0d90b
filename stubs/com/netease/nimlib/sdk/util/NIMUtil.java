// Stand-in for the NetEase IM SDK (nimlib): process helpers.
package com.netease.nimlib.sdk.util;

import android.app.ActivityManager;
import android.content.Context;

public final class NIMUtil {
    /** Whether a process named as the app's package (its main process) is running. */
    public static boolean isMainProcessLive(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo p : am.getRunningAppProcesses()) {
            if (context.getPackageName().equals(p.processName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
