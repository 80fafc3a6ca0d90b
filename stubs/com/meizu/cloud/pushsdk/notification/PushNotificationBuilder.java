// Stand-in for the Meizu push SDK (com.meizu.cloud.pushsdk), written from the app's own callers
// (com/netease/nimlib/mixpush/mz/MZPushReceiver.java). Here: holds the status-bar icon id only.
package com.meizu.cloud.pushsdk.notification;

public class PushNotificationBuilder {
    private int statusbarIcon;
    public void setmStatusbarIcon(int icon) { statusbarIcon = icon; }
}
