// Stand-in for the NetEase IM SDK (nimlib): the request callback the app implements.
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
