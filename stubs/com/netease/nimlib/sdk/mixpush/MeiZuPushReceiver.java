// Stand-in for the NetEase IM SDK (nimlib): the app-side Meizu receiver the SDK receiver hands callbacks to.
package com.netease.nimlib.sdk.mixpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.*;

public class MeiZuPushReceiver extends BroadcastReceiver {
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
