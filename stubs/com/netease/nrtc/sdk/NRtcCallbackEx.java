// Stand-in for the NetEase RTC SDK's extended callback (com.netease.nrtc.sdk), written from NRtcImpl: the
// recording, storage and snapshot events it hands on when the callback implements this.
package com.netease.nrtc.sdk;

public interface NRtcCallbackEx extends NRtcCallback {
    void onAVRecordingStart(long uid, String filePath);

    void onAVRecordingCompletion(long uid, String filePath);

    void onAudioRecordingStart(String filePath);

    void onAudioRecordingCompletion(String filePath);

    void onLowStorageSpaceWarning(long availableSize);

    void onTakeSnapshotResult(long uid, boolean success, String filePath);
}
