// Stand-in for the NetEase player SDK's playback statistics (neliveplayer, not served by any registry),
// written from its callers in the first commit.
package com.netease.neliveplayer.core;

public class PlayerStats {
    public int bufferCount, seekCount, fps, bitrate, videoWidth, videoHeight;
    public long bufferDuration, bufferMaxDuration, seekDuration, openDuration;
    public long netConnectDuration, parseStreamDuration, firstPacketDuration, firstFrameRenderDuration, firstScreenDuration;
    public boolean mediaCodecOn;
}
