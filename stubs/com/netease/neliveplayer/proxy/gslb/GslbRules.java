// Stand-in for the NetEase player SDK's playback rules (neliveplayer, not served by any registry),
// written from its callers in the first commit.
package com.netease.neliveplayer.proxy.gslb;

public class GslbRules {
    public int launchDelay, bufferTime, analyzeDuration;
    public int jitterBufferSize, jitterBufferMin, jitterBufferMax, jitterBufferUpDuration, jitterBufferDownDuration, jitterBufferUpH, jitterBufferUpL, jitterBufferDown;
    public int flushBufferSize, flushBufferDurationH, flushBufferDurationM, flushBufferDurationL;
    public int aBufferTime, aJitterBufferSize, aJitterBufferMin, aJitterBufferMax, aJitterBufferUpDuration, aJitterBufferDownDuration, aJitterBufferUpH, aJitterBufferUpL, aJitterBufferDown;
    public int aFlushBufferSize, aFlushBufferDurationH, aFlushBufferDurationM, aFlushBufferDurationL;
    public boolean uploadLog, uploadStatistics, saveLastPlayUrl;
    public String cmds;
}
