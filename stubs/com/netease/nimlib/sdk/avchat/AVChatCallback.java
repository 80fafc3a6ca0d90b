// Stand-in for the NetEase AVChat SDK (com.netease.nimlib.sdk.avchat, newer API): the callback of a room request.
package com.netease.nimlib.sdk.avchat;

public interface AVChatCallback<T> {
    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}
