// Stand-in for the NetEase IM SDK (nimlib) mixpush core: the push channels as the FCM, Huawei and switch-queue code name them (the platforms of MixPushPlatforms).
package com.netease.nimlib.mixpush.platform;

import android.content.Context;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.callback.ActionCallback;

public final class MixPushChannels {
    public static MixPushPlatform getPlatform(int type) {
        return MixPushPlatforms.get(type);
    }

    /** Ready once the SDK has its context. */
    public static boolean isReady() {
        return NimCore.getContext() != null;
    }

    /** Registers with the platform; the vendor SDK reports the token on its own. */
    public static void enable(Context context, int type, ActionCallback callback) {
        getPlatform(type).register(context, null, null, null);
        callback.toResult(200).fire();
    }
}
