// Stand-in for the NetEase IM SDK (nimlib): the SDK's global context and options, written from the first-commit mixpush copies.
package com.netease.nimlib;

import android.content.Context;
import com.netease.nimlib.sdk.SDKOptions;

public final class NimCore {
    private static final SDKOptions options = new SDKOptions();

    /** The application context of this process (null before the application exists). */
    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    /** The app key of the manifest's meta-data com.netease.nim.appKey (null when none is given). */
    public static String getAppKey() {
        Context context = getContext();
        try {
            android.os.Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), android.content.pm.PackageManager.GET_META_DATA).metaData;
            return meta == null ? null : meta.getString("com.netease.nim.appKey");
        } catch (Exception e) {
            return null;
        }
    }

    public static SDKOptions getOptions() {
        return options;
    }
}
