/*
 * Passes each refreshed Firebase messaging token to the push platform registered under type 8, but
 * only once MixPushChannels reports it is ready.
 */
package com.netease.nimlib.mixpush.fcm;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.netease.nimlib.mixpush.platform.MixPushChannels;

public class FCMTokenService extends FirebaseMessagingService {
    @Override // com.google.firebase.messaging.FirebaseMessagingService
    public void onNewToken(String token) {
        super.onNewToken(token);
        if (MixPushChannels.isReady()) {
            MixPushChannels.getPlatform(8).onToken(token);
        }
    }
}
