// Stand-in for the NetEase RTC engine's network proxy (com.netease.nrtc.engine.rawapi), written from NRtcImpl,
// NimAVChatManager and RtsSession: the proxy the engine's connections go through.
package com.netease.nrtc.engine.rawapi;

public class RtcNetworkProxy {
    public String scheme;
    public String userName;
    public String userPassword;
    public String host;
    public int port;
}
