/*
 * Static holder for the signed-in chat account and one shared notification config, plus access to
 * the application Context.
 */
package com.netease.nim.zhenyu;

import android.content.Context;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * 聊天账号与通知配置的内存缓存
 */
public class DemoCache {
    /**
     * Null until setAccount runs; MicHelper and UserPreferences read it.
     */
    private static String account;

    private static final StatusBarNotificationConfig notificationConfig = new StatusBarNotificationConfig();

    public static void setAccount(String account) {
        DemoCache.account = account;
    }

    public static String getAccount() {
        return account;
    }

    public static Context getContext() {
        // Valid only after NimApplication.onCreate has set appContext.
        return NimApplication.appContext;
    }

    public static StatusBarNotificationConfig getNotificationConfig() {
        return notificationConfig;
    }
}
