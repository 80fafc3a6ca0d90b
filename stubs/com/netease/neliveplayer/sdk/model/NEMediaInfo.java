// Stand-in for the NetEase player SDK's media info (neliveplayer, not served by any registry),
// written from its callers in the first commit.
package com.netease.neliveplayer.sdk.model;

public class NEMediaInfo {
    public String mMediaPlayerName, mVideoDecoderMode, mVideoStreamType, mAudioDecoderMode, mAudioStreamType;
}
