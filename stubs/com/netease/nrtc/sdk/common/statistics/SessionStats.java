// Stand-in for the NetEase RTC SDK's session statistics (com.netease.nrtc.sdk.common.statistics), written from
// AVChatSessionStats.fork: the fields it copies; with no media engine nothing fills them.
package com.netease.nrtc.sdk.common.statistics;

import java.util.ArrayList;

public class SessionStats {
    public int sessionState;
    public long rxBytes;
    public long txBytes;
    public long sessionDuration;
    public long appMemoryUse;
    public long sysMemoryAvailable;
    public long appCpuFreq;
    public int audioFreeze;
    public int audioGapPacket;
    public int audioTotalPacket;
    public int rxAudioPacketsPerSecond;
    public int rxVideoPacketsPerSecond;
    public int txAudioPacketsPerSecond;
    public int txAudioEncodedBitrate;
    public long txAudioSentBitrate;
    public int appCpuRate;
    public int sysCpuRate;
    public ArrayList<SimulcastVideo> simulcastVideos = new ArrayList<>();

    public static class SimulcastVideo {
        public int videoType;
        public int txVideoPacketsPerSecond;
        public long txVideoEncodedBitrate;
        public long txVideoSentBitrate;
    }
}
