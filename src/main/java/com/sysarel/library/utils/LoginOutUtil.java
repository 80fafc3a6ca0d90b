/*
 * Logs the user out by clearing stored session and account values through PreferenceCache and then
 * opening the login screen from the application context. Both methods run the same steps in the
 * same order: build an implicit intent whose action string names the login activity and restrict
 * it to this app's package, clear the cached values, then start the intent. Any exception is
 * caught and only printed, so callers get no signal of failure.
 */
package com.sysarel.library.utils;

import android.content.Intent;

import com.sysarel.library.LibApp;

/**
 * 退出登录
 */

public class LoginOutUtil {


    public static void LoginOut() {

        try {
            Intent i = new Intent("com.sysarel.zhenyu.ui.activity.LoginActivity");
            // Restricting the intent to the app's own package means only a matching activity
            // inside this app can receive the action; if none matches, the start call throws and
            // the catch below swallows it.
            i.setPackage(LibApp.getIns().getAppContext().getPackageName());

            // If the login activity is already in the task, the activities above it are finished;
            // the new-task flag is needed because the start comes from the application context,
            // not an Activity.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Clearing runs before the start call, so a failed navigation still leaves these
            // values cleared; a throw from any call here skips the remaining clears and the
            // navigation.
            PreferenceCache.deleteToken();
            PreferenceCache.deleteImToken();
            PreferenceCache.putFingerFlg(false);
            PreferenceCache.putGestureFlag(false);
            PreferenceCache.deleteAvatarUrl();
            PreferenceCache.deleteUseMoney();
            PreferenceCache.deleteAuthFlag();
            PreferenceCache.deleteAliAuth();
            PreferenceCache.deleteCustomerID();
            PreferenceCache.deleteAccId();
            PreferenceCache.deleteVodAccId();
            PreferenceCache.deleteShareCode();
            PreferenceCache.deleteShareUrl();
            PreferenceCache.deleteHistoryList();
            PreferenceCache.deleteHistoryBusinessList();
            PreferenceCache.deleteZfbImg();
            PreferenceCache.deleteWxImg();
            PreferenceCache.deleteCollectionAddress();
            PreferenceCache.deleteUsdtNum();
            PreferenceCache.deleteCoinNum();
            PreferenceCache.deleteTaskTimer();

            LibApp.getIns().getAppContext().startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void Out() {
        try {
            Intent i = new Intent("com.sysarel.zhenyu.ui.activity.LoginActivity");
            i.setPackage(LibApp.getIns().getAppContext().getPackageName());

            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            PreferenceCache.deleteToken();
            PreferenceCache.deleteImToken();
            PreferenceCache.putFingerFlg(false);
            PreferenceCache.putGestureFlag(false);
            PreferenceCache.deleteAvatarUrl();
            PreferenceCache.deleteUseMoney();
            PreferenceCache.deleteAuthFlag();
            PreferenceCache.deleteAliAuth();
            PreferenceCache.deleteCustomerID();
            PreferenceCache.deleteAccId();
            PreferenceCache.deleteVodAccId();
            PreferenceCache.deleteShareCode();
            PreferenceCache.deleteShareUrl();
            PreferenceCache.deleteHistoryList();
            PreferenceCache.deleteHistoryBusinessList();
            PreferenceCache.deleteZfbImg();
            PreferenceCache.deleteWxImg();
            PreferenceCache.deleteCollectionAddress();
            PreferenceCache.deleteUsdtNum();
            PreferenceCache.deleteCoinNum();
            PreferenceCache.deleteTaskTimer();

            LibApp.getIns().getAppContext().startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
