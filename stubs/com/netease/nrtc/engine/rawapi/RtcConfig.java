// Stand-in for the NetEase RTC engine's channel config (com.netease.nrtc.engine.rawapi), written from NRtcImpl,
// NimAVChatManager, RtsSession and ReloginConfigCallback: the fields they set before joinChannel.
package com.netease.nrtc.engine.rawapi;

public class RtcConfig {
    public long channel;
    public long userId;
    public int userType;
    public int peerUserType;
    public int encrypt_type;
    public byte[] encryptToken;
    public boolean p2p = true;
    public RtcNetworkProxy networkProxy;
    // transport addresses as the server hands them over
    public String turn;
    public String proxy;
    public String reproxy;
}
