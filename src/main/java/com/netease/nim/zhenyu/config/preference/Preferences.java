/*
 * Writes the chat account and token to the shared preferences file named Demo, using the
 * application Context from NimApplication.
 */
package com.netease.nim.zhenyu.config.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.nim.zhenyu.NimApplication;

/**
 * 聊天账号与 token 的本地保存
 */
public class Preferences {
    private static final String KEY_USER_ACCOUNT = "account";
    private static final String KEY_USER_TOKEN = "token";

    public static void saveUserAccount(String account) {
        saveString(KEY_USER_ACCOUNT, account);
    }

    public static void saveUserToken(String token) {
        saveString(KEY_USER_TOKEN, token);
    }

    private static void saveString(String key, String value) {
        // apply() updates the in-memory value at once and writes to disk in the background, so no
        // result is returned.
        getSharedPreferences().edit().putString(key, value).apply();
    }

    /**
     * Package-private, so other classes in this package can read the same file.
     */
    static SharedPreferences getSharedPreferences() {
        return NimApplication.getAppContext().getSharedPreferences("Demo", Context.MODE_PRIVATE);
    }
}
