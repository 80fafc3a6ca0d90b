// Stand-in for the NetEase IM SDK (nimlib.biz): the NIM server's answer to a request, with its result code.
package com.netease.nimlib.biz.response;

public class ServiceEventType {
    private final int resCode;

    public ServiceEventType(int resCode) {
        this.resCode = resCode;
    }

    public boolean isSuccess() {
        return resCode == 200;
    }
}
