// Stand-in for the NetEase player SDK's real-time info (neliveplayer, not served by any registry),
// written from its callers in the first commit.
package com.netease.neliveplayer.sdk.model;

public class NEMediaRealTimeInfo {
    public long videoReceiveBitRate, audioReceiveBitrate, videoCacheDuration, audioCacheDuration, videoCacheBytes, audioCacheBytes;
    public float videoReceiveFrameRate, videoDecodeFrameRate, videoPlayFrameRate, avPtsDiff;
}
