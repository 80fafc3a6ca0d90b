/*
 * Shows one checkbox for message notifications that starts from the flag saved in UserPreferences;
 * each toggle writes the new value back to UserPreferences and passes it to
 * NIMClient.toggleNotification, so the stored flag and the SDK setting change together.
 */
package com.netease.nim.zhenyu.main.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;

import com.netease.nim.zhenyu.R;
import com.netease.nim.zhenyu.config.preference.UserPreferences;
import com.netease.nimlib.sdk.NIMClient;

/**
 * 聊天设置：消息提醒开关
 */
public class SettingsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        CheckBox notify = findViewById(R.id.cb_notification);
        notify.setChecked(UserPreferences.getNotificationToggle());
        notify.setOnCheckedChangeListener((button, checked) -> {
            UserPreferences.setNotificationToggle(checked);
            NIMClient.toggleNotification(checked);
        });
    }
}
