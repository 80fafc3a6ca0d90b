// Stand-in for the NetEase IM SDK (nimlib) mixpush core: opens the app when a push notification of the SDK is clicked.
package com.netease.nimlib.mixpush;

import android.content.Context;
import android.content.Intent;
import java.util.Map;

public final class MixPushManager {
    private static final MixPushManager INSTANCE = new MixPushManager();

    public static MixPushManager getInstance() {
        return INSTANCE;
    }

    /** Starts the app's launcher activity with the payload as extras. */
    public void onNotificationClicked(Context context, Map<String, String> payload) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return;
        }
        for (Map.Entry<String, String> e : payload.entrySet()) {
            intent.putExtra(e.getKey(), e.getValue());
        }
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
