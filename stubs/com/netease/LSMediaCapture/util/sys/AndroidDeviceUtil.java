// Stand-in for the streaming SDK's device info helper (com.netease.LSMediaCapture.util.sys), written from its
// callers (lsLogUtil, MediaCaptureImpl, LocationThread). A device: plain answers, no location fix.
package com.netease.LSMediaCapture.util.sys;

import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class AndroidDeviceUtil {
    private final Context context;
    private final String sessionId = UUID.randomUUID().toString();

    public AndroidDeviceUtil(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public String getDeviceID() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** "WIFI"、"4G" 等；无网络时为 "NONE" */
    public String getNetWorkType() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "4G";
    }

    public String getOperators() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? null : tm.getNetworkOperatorName();
    }

    public String getSessionID() {
        return sessionId;
    }

    public Location getCurrentLocation() {
        return null;
    }

    public Location getLocation() {
        return getCurrentLocation();
    }
}
