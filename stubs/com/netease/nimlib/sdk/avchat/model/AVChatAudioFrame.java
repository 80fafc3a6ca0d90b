// Stand-in for the NetEase AVChat SDK (com.netease.nimlib.sdk.avchat.model): an audio frame the engine hands the
// first state observer to filter (the plain engine makes none).
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nrtc.sdk.audio.AudioFrame;

public class AVChatAudioFrame {
    private final AudioFrame frame;

    public AVChatAudioFrame(AudioFrame frame) {
        this.frame = frame;
    }
}
