/*
 * Debug event that carries a callback, so the receiver can answer the sender through resp. A null
 * callback makes resp do nothing.
 */
package com.netease.nrtc.debug;

/**
 * 请求/响应 模式
 */
abstract class NRtcDebugReq<T> extends NRtcDebugEvent {

    final DebugReqCallback<T> callback;

    NRtcDebugReq(DebugReqCallback<T> callback) {
        this.callback = callback;
    }

    public final void resp(T t) {
        if (callback != null) {
            callback.onResp(t);
        }
    }
}
