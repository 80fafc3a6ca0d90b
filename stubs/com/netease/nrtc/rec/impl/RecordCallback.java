// Stand-in for the NetEase RTC SDK's local recording events (com.netease.nrtc.rec.impl), written from RecEngine.
package com.netease.nrtc.rec.impl;

public interface RecordCallback {
    void onAVRecordingStart(long uid, String file);

    void onAVRecordingCompletion(long uid, String file);

    void onAudioRecordingStart(String file);

    void onAudioRecordingCompletion(String file);

    void onInsufficientStorage(long availableSize);
}
