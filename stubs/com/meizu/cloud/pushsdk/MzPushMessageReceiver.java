// Stand-in for the Meizu push SDK (com.meizu.cloud.pushsdk), written from the app's own callers
// (com/netease/nimlib/mixpush/mz/MZPushReceiver.java). Here: a BroadcastReceiver base whose callbacks do
// nothing; no push service exists here, so onReceive dispatches nothing.
package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.*;

public abstract class MzPushMessageReceiver extends BroadcastReceiver {
    @Override public void onReceive(Context context, Intent intent) { }
    public void onRegister(Context context, String pushId) { }
    public void onUnRegister(Context context, boolean success) { }
    public void onPushStatus(Context context, PushSwitchStatus status) { }
    public void onRegisterStatus(Context context, RegisterStatus status) { }
    public void onUnRegisterStatus(Context context, UnRegisterStatus status) { }
    public void onSubTagsStatus(Context context, SubTagsStatus status) { }
    public void onSubAliasStatus(Context context, SubAliasStatus status) { }
    public void onNotificationClicked(Context context, MzPushMessage message) { }
    public void onNotificationArrived(Context context, MzPushMessage message) { }
    public void onNotificationDeleted(Context context, MzPushMessage message) { }
    public void onNotifyMessageArrived(Context context, String message) { }
    public void onUpdateNotificationBuilder(PushNotificationBuilder builder) { }
}
