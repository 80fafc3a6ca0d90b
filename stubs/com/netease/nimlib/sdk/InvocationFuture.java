// Stand-in for the NetEase IM SDK (nimlib): a pending request; its result goes to the callback set here.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
