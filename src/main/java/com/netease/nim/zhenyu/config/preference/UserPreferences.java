/*
 * Stores the notification toggle and the status bar notification config, the config as Gson JSON,
 * in one preferences file per chat account. All reads and writes go through getSharedPreferences,
 * which depends on DemoCache holding the account.
 */
package com.netease.nim.zhenyu.config.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.netease.nim.zhenyu.DemoCache;
import com.netease.nim.zhenyu.NimApplication;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * 消息提醒开关与状态栏通知配置的本地保存
 */
public class UserPreferences {
    private static final String KEY_NOTIFICATION_TOGGLE = "notification_toggle";
    private static final String KEY_STATUS_BAR_NOTIFICATION_CONFIG = "status_bar_notification_config";

    public static boolean getNotificationToggle() {
        // Defaults to on when nothing has been saved.
        return getSharedPreferences().getBoolean(KEY_NOTIFICATION_TOGGLE, true);
    }

    public static void setNotificationToggle(boolean on) {
        getSharedPreferences().edit().putBoolean(KEY_NOTIFICATION_TOGGLE, on).apply();
    }

    public static StatusBarNotificationConfig getStatusConfig() {
        String json = getSharedPreferences().getString(KEY_STATUS_BAR_NOTIFICATION_CONFIG, null);
        // Null when nothing is saved; otherwise each call builds a new object, separate from
        // DemoCache's shared config.
        return json == null ? null : new Gson().fromJson(json, StatusBarNotificationConfig.class);
    }

    public static void setStatusConfig(StatusBarNotificationConfig config) {
        getSharedPreferences().edit().putString(KEY_STATUS_BAR_NOTIFICATION_CONFIG, new Gson().toJson(config)).apply();
    }

    private static SharedPreferences getSharedPreferences() {
        // The file name embeds the account, so each account gets its own file; before setAccount
        // runs, string concatenation puts the text null in the name.
        return NimApplication.getAppContext().getSharedPreferences("UIKit." + DemoCache.getAccount(), Context.MODE_PRIVATE);
    }
}
