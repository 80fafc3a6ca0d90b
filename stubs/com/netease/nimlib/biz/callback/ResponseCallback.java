// Stand-in for the NetEase IM SDK (nimlib.biz): a request together with what to do with its answer.
package com.netease.nimlib.biz.callback;

import com.netease.nimlib.biz.request.Request;
import com.netease.nimlib.biz.response.ServiceEventType;

public abstract class ResponseCallback {
    private final Request request;

    public ResponseCallback(Request request) {
        this.request = request;
    }

    public abstract void onResponse(ServiceEventType event);
}
