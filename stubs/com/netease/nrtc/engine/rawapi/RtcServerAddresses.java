// Stand-in for the NetEase RTC engine's server addresses (com.netease.nrtc.engine.rawapi), written from NRtcImpl
// and NimAVChatManager: the private deployment's servers, each an URL (null = the default).
package com.netease.nrtc.engine.rawapi;

public class RtcServerAddresses {
    public String channelServer;
    public String compatServer;
    public String functionServer;
    public String netDetectServer;
    public String roomServer;
    public String statisticsServer;
    public String nosLbsServer;
    public String nosDefaultUploadSever;
    public String nosTokenServer;
    public String reLoginConfigServer;
}
