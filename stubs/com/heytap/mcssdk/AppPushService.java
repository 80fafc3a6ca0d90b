// Stand-in for the OPPO/HeyTap push SDK (com.heytap.mcssdk), written from the app's own callers
// (com/netease/nimlib/mixpush/oppo/OppoPush.java, OppoAppPushService.java, OppoPushService.java). Here: a Service base whose message callbacks do nothing; it binds to nothing.
package com.heytap.mcssdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import com.heytap.mcssdk.mode.AppMessage;
import com.heytap.mcssdk.mode.SptDataMessage;

public class AppPushService extends Service {
    @Override public IBinder onBind(Intent intent) { return null; }
    public void processMessage(Context context, AppMessage message) { }
    public void processMessage(Context context, SptDataMessage message) { }
}
