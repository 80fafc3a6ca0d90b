// Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk), written from the app's own callers
// (com/netease/nimlib/mixpush/mi/MiPushReceiver.java). Here: a BroadcastReceiver base whose callbacks
// do nothing; no push service exists here, so onReceive dispatches nothing.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    @Override public void onReceive(Context context, Intent intent) { }
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) { }
    public void onCommandResult(Context context, MiPushCommandMessage message) { }
    public void onNotificationMessageClicked(Context context, MiPushMessage message) { }
    public void onNotificationMessageArrived(Context context, MiPushMessage message) { }
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) { }
}
