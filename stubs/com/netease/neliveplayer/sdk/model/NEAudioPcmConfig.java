// Stand-in for the NetEase player SDK's PCM output settings (neliveplayer, not served by any registry),
// written from its callers in the first commit.
package com.netease.neliveplayer.sdk.model;

public class NEAudioPcmConfig {
    public int sampleRate = 44100;
    public int channels = 2;
}
