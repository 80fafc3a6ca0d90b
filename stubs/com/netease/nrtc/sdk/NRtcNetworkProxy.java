// Stand-in for the NetEase RTC SDK's network proxy (com.netease.nrtc.sdk), written from NRtcImpl, which hands it on
// to the engine as an RtcNetworkProxy.
package com.netease.nrtc.sdk;

public class NRtcNetworkProxy {
    public String scheme;
    public String userName;
    public String userPassword;
    public String host;
    public int port;
}
