// Stand-in for firebase-messaging (com.google.firebase.messaging), written from its caller
// (com/netease/nimlib/mixpush/fcm/FCMTokenService.java). Here: a Service base; no FCM link exists, so no token ever arrives.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    @Override public IBinder onBind(Intent intent) { return null; }
    public void onNewToken(String token) { }
}
