// Stand-in for the NetEase player SDK's statistics report (neliveplayer, not served by any registry),
// written from its callers in the first commit.
package com.netease.neliveplayer;

public class PlayerStatsInfo {
    public int bufferCount, seekCount, fps, bitrate, eventType, errorCode;
    public long bufferDuration, bufferMaxDuration, seekDuration, openDuration, createTime, gslbDuration, totalDuration;
    public String cdnType, dataSourceUrl, actualUrl, sdkVersion, sessionId;
}
