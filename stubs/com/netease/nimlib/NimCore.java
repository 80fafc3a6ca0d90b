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

    public static SDKOptions getOptions() {
        return options;
    }
}
