// Stand-in for the NetEase IM SDK (nimlib): a request whose server answer is known at once (200 = success with
// the result, any other code = the failure code), handed to the callback on the main thread unless given up first.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

public final class AnsweredFuture<T> implements AbortableFuture<T> {
    private final int code;
    private final T result;
    private volatile boolean aborted;

    public AnsweredFuture(int code, T result) {
        this.code = code;
        this.result = result;
    }

    @Override
    public void setCallback(RequestCallback<T> callback) {
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (aborted) return;
            if (code == 200) callback.onSuccess(result);
            else callback.onFailed(code);
        });
    }

    @Override
    public boolean abort() {
        aborted = true;
        return true;
    }
}
