// Stand-in for the NetEase RTC SDK's server addresses (com.netease.nrtc.sdk), written from NRtcImpl, which copies
// them to the engine's RtcServerAddresses.
package com.netease.nrtc.sdk;

public class NRtcServerAddresses {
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
