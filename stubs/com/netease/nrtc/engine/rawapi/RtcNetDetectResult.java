// Stand-in for the NetEase RTC engine's network probe result (com.netease.nrtc.engine.rawapi), written from
// NetDetector: the fields it fills.
package com.netease.nrtc.engine.rawapi;

public class RtcNetDetectResult {
    public String uuid;
    public String ip;
    public String proxyIp;
    public int taskType;
    public String netType;
    public String mccmnc;
    public long timestamp;
    public String osType;
    public int loss;
    public int rttMax;
    public int rttMin;
    public int rttAvg;
    public int rttMdev;
    public String detailInfo;
}
