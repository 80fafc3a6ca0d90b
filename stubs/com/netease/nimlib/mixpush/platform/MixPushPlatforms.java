// Stand-in for the NetEase IM SDK (nimlib) mixpush core: the push platforms by type (5 Xiaomi, 6 Huawei, 7 Meizu, 8 FCM, 9 vivo, 10 OPPO) and where their tokens and clicks go.
package com.netease.nimlib.mixpush.platform;

import android.content.Context;
import com.netease.nimlib.log.SdkLog;
import com.netease.nimlib.mixpush.MixPushManager;
import com.netease.nimlib.mixpush.MixPushUtils;
import com.netease.nimlib.mixpush.oppo.OppoPush;
import com.xiaomi.mipush.sdk.MiPushMessage;
import java.util.HashMap;
import java.util.Map;

public final class MixPushPlatforms {
    private static final Map<Integer, MixPushPlatform> platforms = new HashMap<>();

    public static synchronized MixPushPlatform get(int type) {
        MixPushPlatform platform = platforms.get(type);
        if (platform == null) {
            platform = type == 10 ? new OppoPush() : new VendorPlatform(type);
            platforms.put(type, platform);
        }
        return platform;
    }

    /** A platform's token is kept as this device's token for that push type. */
    public static void onToken(int type, String token) {
        SdkLog.logMixPush("push type " + type + " token: " + token);
        MixPushUtils.saveToken(type, token);
    }

    public static void onNotificationClick(Context context, Map<String, String> extras, MixPushManager manager) {
        manager.onNotificationClicked(context, extras);
    }

    /** A platform whose vendor SDK registers on its own: it only hands on tokens and clicks. */
    private static final class VendorPlatform implements MixPushPlatform {
        private final int type;

        VendorPlatform(int type) {
            this.type = type;
        }

        @Override
        public void register(Context context, String appKey, String appId, String appSecret) {
        }

        @Override
        public boolean clearNotification(Context context) {
            return false;
        }

        @Override
        public void onToken(String token) {
            MixPushPlatforms.onToken(type, token);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onNotificationClick(Context context, Object extras) {
            // Xiaomi hands on its message, the others the payload map.
            Map<String, String> payload = extras instanceof MiPushMessage ? ((MiPushMessage) extras).getExtra() : (Map<String, String>) extras;
            MixPushPlatforms.onNotificationClick(context, payload, MixPushManager.getInstance());
        }
    }
}
