/*
 * Callback that receives the response value sent back for a debug request.
 */
package com.netease.nrtc.debug;

public interface DebugReqCallback<T> {
    void onResp(T t);
}
