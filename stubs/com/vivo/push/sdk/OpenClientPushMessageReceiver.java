// Stand-in for the vivo push SDK (com.vivo.push), written from the app's own callers
// (com/netease/nimlib/mixpush/vivo/VivoPushReceiver.java). Here: a BroadcastReceiver base whose callbacks
// do nothing; no push service exists here, so onReceive dispatches nothing.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import com.vivo.push.model.UPSNotificationMessage;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {
    @Override public void onReceive(Context context, Intent intent) { }
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) { }
    public void onReceiveRegId(Context context, String regId) { }
}
