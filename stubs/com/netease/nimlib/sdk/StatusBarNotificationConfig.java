// Stand-in for the NetEase IM SDK (nimlib): status-bar notification settings (no notifications here).
package com.netease.nimlib.sdk;

public class StatusBarNotificationConfig {
    /** Small icon of push notifications; 0 keeps the platform default. */
    public int notificationSmallIconId;
}
