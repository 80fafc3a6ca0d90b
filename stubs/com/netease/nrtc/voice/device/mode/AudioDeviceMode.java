// Stand-in for the NetEase RTC SDK's audio stream modes (com.netease.nrtc.voice.device.mode), written from
// AudioDeviceParameters: records from the voice-communication source and plays on the voice-call stream.
package com.netease.nrtc.voice.device.mode;

import android.media.AudioManager;
import android.media.MediaRecorder;

public final class AudioDeviceMode {
    public static int getRecordAudioSource() {
        return MediaRecorder.AudioSource.VOICE_COMMUNICATION;
    }

    public static int getPlayoutStreamType() {
        return AudioManager.STREAM_VOICE_CALL;
    }
}
