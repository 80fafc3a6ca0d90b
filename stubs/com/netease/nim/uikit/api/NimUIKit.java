// Stand-in for the NetEase IM UIKit: sign-in to the chat system. There is no IM server here, so a login
// succeeds for any non-empty account and token (as the app's server hands them out) and fails with 302 otherwise.
package com.netease.nim.uikit.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class NimUIKit {
    public static AbortableFuture<LoginInfo> login(LoginInfo loginInfo, RequestCallback<LoginInfo> callback) {
        final boolean[] aborted = {false};
        new Handler(Looper.getMainLooper()).post(() -> {
            if (aborted[0]) return;
            if (TextUtils.isEmpty(loginInfo.getAccount()) || TextUtils.isEmpty(loginInfo.getToken())) {
                callback.onFailed(302);
            } else {
                callback.onSuccess(loginInfo);
            }
        });
        return () -> {
            aborted[0] = true;
            return true;
        };
    }
}
