// Stand-in for the NetEase IM UIKit: sign-in to the chat system and the screens it opens. There is no IM server here,
// so a login succeeds for any non-empty account and token (as the app's server hands them out) and fails with 302
// otherwise; the signed-in account is kept for the messages and groups of this device (messages, recent sessions and
// friends are kept per account).
package com.netease.nim.uikit.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.netease.nim.uikit.business.session.activity.SessionActivity;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class NimUIKit {
    private static String account;

    public static AbortableFuture<LoginInfo> login(LoginInfo loginInfo, RequestCallback<LoginInfo> callback) {
        final boolean[] aborted = {false};
        new Handler(Looper.getMainLooper()).post(() -> {
            if (aborted[0]) return;
            if (TextUtils.isEmpty(loginInfo.getAccount()) || TextUtils.isEmpty(loginInfo.getToken())) {
                callback.onFailed(302);
            } else {
                account = loginInfo.getAccount();
                // as the IM service syncs on login: the recent-sessions lists show this account's sessions
                NIMClient.getService(MsgService.class).notifyObservers();
                callback.onSuccess(loginInfo);
            }
        });
        return new AbortableFuture<LoginInfo>() {
            @Override
            public void setCallback(RequestCallback<LoginInfo> ignored) {
                // the answer goes to the callback given to login
            }

            @Override
            public boolean abort() {
                aborted[0] = true;
                return true;
            }
        };
    }

    public static String getAccount() {
        return account;
    }

    /** Opens the contact selector; its choice comes back to the activity's onActivityResult. */
    public static void startContactSelector(Context context, ContactSelectActivity.Option option, int requestCode) {
        Intent intent = new Intent(context, ContactSelectActivity.class);
        intent.putExtra(ContactSelectActivity.EXTRA_OPTION, option);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public static void startP2PSession(Context context, String account) {
        SessionActivity.start(context, account, SessionTypeEnum.P2P);
    }

    public static void startTeamSession(Context context, String teamId) {
        SessionActivity.start(context, teamId, SessionTypeEnum.Team);
    }
}
