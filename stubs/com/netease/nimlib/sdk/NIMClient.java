// Stand-in for the NetEase IM SDK (nimlib): keeps the notification switches the app sets; shows nothing.
package com.netease.nimlib.sdk;

public class NIMClient {
    private static boolean notificationOn = true;
    private static StatusBarNotificationConfig statusBarConfig;

    public static void toggleNotification(boolean on) {
        notificationOn = on;
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        statusBarConfig = config;
    }
}
