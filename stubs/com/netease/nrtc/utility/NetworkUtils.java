// Stand-in for the NetEase RTC SDK's connectivity helpers (com.netease.nrtc.utility), written from NetDetector and
// NRtcImpl: asks Android's ConnectivityManager; the forwarding and debug switches follow the app's debuggable flag.
package com.netease.nrtc.utility;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    // this SDK is a release build, so its development-only debug tools stay off
    public static boolean isDevBuild() {
        return false;
    }

    public static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    // a forwarded client address and switching p2p off are test settings, taken only by a debuggable app
    public static boolean isForwardAllowed(Context context) {
        return isDebuggable(context);
    }
}
