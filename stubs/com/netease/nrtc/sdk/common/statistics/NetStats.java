// Stand-in for the NetEase RTC SDK's network statistics (com.netease.nrtc.sdk.common.statistics), written from
// NimAVChatManager: the figures it copies.
package com.netease.nrtc.sdk.common.statistics;

public class NetStats {
    public int rtt;
    public int audioLostRate;
    public int videoLostRate;
}
