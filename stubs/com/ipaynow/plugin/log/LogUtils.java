// Stand-in for the iPayNow payment plugin, written from the app's own callers (UrlEncodeUtils).
// Here: writes the message to android.util.Log.
package com.ipaynow.plugin.log;

public class LogUtils {
    public static void e(String msg) { android.util.Log.e("ipaynow", String.valueOf(msg)); }
}
