// Stand-in for the NetEase NOS upload SDK (com.netease.cloud.nos.android): the result of an upload, with the
// body the server's upload callback answered (callbackRetMsg).
package com.netease.cloud.nos.android.core;

public class CallRet {
    private final int httpCode;
    private final String callbackRetMsg;
    private final Exception exception;

    public CallRet(int httpCode, String callbackRetMsg, Exception exception) {
        this.httpCode = httpCode;
        this.callbackRetMsg = callbackRetMsg;
        this.exception = exception;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public String getCallbackRetMsg() {
        return callbackRetMsg;
    }

    public Exception getException() {
        return exception;
    }
}
