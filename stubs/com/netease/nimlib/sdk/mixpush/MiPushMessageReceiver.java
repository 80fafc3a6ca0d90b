// Stand-in for the NetEase IM SDK (nimlib): the app-side Xiaomi receiver the SDK receiver hands callbacks to.
package com.netease.nimlib.sdk.mixpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

public class MiPushMessageReceiver extends BroadcastReceiver {
    @Override public void onReceive(Context context, Intent intent) { }
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) { }
    public void onCommandResult(Context context, MiPushCommandMessage message) { }
    public void onNotificationMessageClicked(Context context, MiPushMessage message) { }
    public void onNotificationMessageArrived(Context context, MiPushMessage message) { }
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) { }
}
