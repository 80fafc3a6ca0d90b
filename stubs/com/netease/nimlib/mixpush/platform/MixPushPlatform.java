// Stand-in for the NetEase IM SDK (nimlib) mixpush core: one vendor push platform.
package com.netease.nimlib.mixpush.platform;

import android.content.Context;

public interface MixPushPlatform {
    void register(Context context, String appKey, String appId, String appSecret);

    boolean clearNotification(Context context);

    void onToken(String token);

    void onNotificationClick(Context context, Object extras);
}
