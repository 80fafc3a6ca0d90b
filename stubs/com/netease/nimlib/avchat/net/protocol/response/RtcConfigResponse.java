// Stand-in for the NetEase IM SDK (nimlib.avchat): the NIM server's answer with a chat's RTC link config (JSON).
package com.netease.nimlib.avchat.net.protocol.response;

import com.netease.nimlib.biz.response.ServiceEventType;

public class RtcConfigResponse extends ServiceEventType {
    private final String config;

    public RtcConfigResponse(int resCode, String config) {
        super(resCode);
        this.config = config;
    }

    public String getConfig() {
        return config;
    }
}
