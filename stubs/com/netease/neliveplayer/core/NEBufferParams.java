// Stand-in for the NetEase player SDK's buffer parameters (neliveplayer, not served by any registry),
// written from its callers in the first commit.
package com.netease.neliveplayer.core;

public class NEBufferParams {
    public int launchDelay, bufferTime;
    public int jitterBufSize, jitterBufMin, jitterBufMax, jitterBufUpDur, jitterBufDownDur, jitterBufUpH, jitterBufUpL, jitterBufDown;
    public int flushBufSize, flushBufDurH, flushBufDurM, flushBufDurL;
    public int aBufTime, aJitterBufSize, aJitterBufMin, aJitterBufMax, aJitterBufUpDur, aJitterBufDownDur, aJitterBufUpH, aJitterBufUpL, aJitterBufDown;
    public int aFlushBufSize, aFlushBufDurH, aFlushBufDurM, aFlushBufDurL;
}
