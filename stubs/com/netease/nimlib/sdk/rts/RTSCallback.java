// Stand-in for the NetEase real-time session SDK (sdk.rts): the result callback of a session request.
package com.netease.nimlib.sdk.rts;

public interface RTSCallback<T> {
    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}
