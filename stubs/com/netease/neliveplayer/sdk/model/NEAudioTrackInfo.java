// Stand-in for the NetEase player SDK's audio track (neliveplayer, not served by any registry),
// written from its callers in the first commit.
package com.netease.neliveplayer.sdk.model;

import com.netease.neliveplayer.MediaMeta;

public class NEAudioTrackInfo {
    public final int index;
    public final String language, title, codecName;
    public final int sampleRate, channels, bitrate;

    public NEAudioTrackInfo(MediaMeta.StreamInfo stream) {
        index = stream.index;
        language = stream.language;
        title = stream.title;
        codecName = stream.codecName;
        sampleRate = stream.sampleRate;
        channels = stream.channels;
        bitrate = stream.bitrate;
    }
}
