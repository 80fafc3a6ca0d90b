// Stand-in for the NetEase IM SDK (nimlib): a pending request; its result goes to the callback set here.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);

    /** An answer already known, handed to the callback on the main thread. */
    static <T> InvocationFuture<T> success(T result) {
        return new AnsweredFuture<>(200, result);
    }

    static <T> InvocationFuture<T> failed(int code) {
        return new AnsweredFuture<>(code, null);
    }
}
