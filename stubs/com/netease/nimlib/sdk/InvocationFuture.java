// Stand-in for the NetEase IM SDK (nimlib): the answer of a service call, handed to the callback on the main thread.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

public class InvocationFuture<T> {
    private final T result;
    private final int failCode;

    private InvocationFuture(T result, int failCode) {
        this.result = result;
        this.failCode = failCode;
    }

    public static <T> InvocationFuture<T> success(T result) {
        return new InvocationFuture<>(result, 0);
    }

    public static <T> InvocationFuture<T> failed(int code) {
        return new InvocationFuture<>(null, code);
    }

    public void setCallback(RequestCallback<T> callback) {
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (failCode == 0) callback.onSuccess(result);
            else callback.onFailed(failCode);
        });
    }
}
