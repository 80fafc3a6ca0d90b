// Stand-in for the Huawei HMS push SDK (com.huawei.hms.push), written from the app's own callers
// (com/netease/nimlib/mixpush/hw/HWPushService.java). Here: a Service base whose callbacks do nothing; it binds to nothing.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {
    @Override public IBinder onBind(Intent intent) { return null; }
    public void onNewToken(String token) { }
    public void onMessageReceived(RemoteMessage message) { }
    public void onMessageSent(String msgId) { }
    public void onDeletedMessages() { }
    public void onSendError(String msgId, Exception exception) { }
}
