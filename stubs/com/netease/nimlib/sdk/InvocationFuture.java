// Stand-in for the NetEase IM SDK (nimlib): a pending request; its result goes to the callback set here.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);

    /** An answer already known, handed to the callback on the main thread. */
    static <T> InvocationFuture<T> success(T result) {
        return callback -> {
            if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(result));
        };
    }

    static <T> InvocationFuture<T> failed(int code) {
        return callback -> {
            if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.onFailed(code));
        };
    }
}
