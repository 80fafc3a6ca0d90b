/*
 * Holds the outcome of one GSLB lookup: push or room URL, token, provider and transport type, QoS
 * config and region. The defaults mean nothing has been chosen yet.
 */
package com.netease.LSMediaCapture.Proxy;

public final class GslbOutParam {
    public String url;
    public boolean available = false;
    public CND_TYPE cdnType = CND_TYPE.NULL;
    public SourceType sourceType = SourceType.unknown;
    public String roomUrl;
    public String token;
    public boolean unresolved = false;
    public QosConfig qosConfig;
    public String region;

    public enum SourceType {
        ws,
        dnlive,
        webrtc,
        netease,
        unknown
    }

    public enum CND_TYPE {
        NULL,
        WANGSU,
        DILIAN,
        NETEASE,
        SERVER_AUTO
    }
}
