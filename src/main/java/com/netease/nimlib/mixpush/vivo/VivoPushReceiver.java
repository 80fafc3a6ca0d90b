/*
 * Receives vivo push callbacks. A clicked notification whose params form an SDK payload goes to
 * mix push platform 9. Any other click is forwarded to the app's own vivo receiver, found through
 * MixPushReceiverLocator. Registration IDs are reported as platform 9's token and also forwarded
 * to that receiver.
 */
package com.netease.nimlib.mixpush.vivo;

import android.content.Context;

import com.netease.nimlib.mixpush.MixPushPayload;
import com.netease.nimlib.mixpush.platform.MixPushPlatforms;
import com.netease.nimlib.mixpush.receiver.MixPushReceiverLocator;
import com.netease.nimlib.sdk.mixpush.VivoPushMessageReceiver;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import java.util.Map;

public class VivoPushReceiver extends OpenClientPushMessageReceiver {

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage notificationMessage) {
        Map<String, String> map = notificationMessage.getParams();
        // 验证是否是本SDK的推送
        if (MixPushPayload.isSdkPayload(map)) {
            // 9 is the platform ID also used for vivo tokens below.
            MixPushPlatforms.get(9).onNotificationClick(context, map);
        } else {
            // A non-SDK click is dropped when the app has no receiver of its own.
            VivoPushMessageReceiver delegate = MixPushReceiverLocator.getVivoReceiver(context);
            if (delegate != null) {
                delegate.onNotificationMessageClicked(context, notificationMessage);
            }
        }
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        // The SDK records the token first, and the app receiver is then given the same ID.
        MixPushPlatforms.get(9).onToken(regId);
        VivoPushMessageReceiver delegate = MixPushReceiverLocator.getVivoReceiver(context);
        if (delegate != null) {
            delegate.onReceiveRegId(context, regId);
        }
    }
}
