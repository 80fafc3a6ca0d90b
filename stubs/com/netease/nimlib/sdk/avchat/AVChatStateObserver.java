// Stand-in for the NetEase AVChat SDK (com.netease.nimlib.sdk.avchat, newer API): the full state observer, the
// lite events plus the results NimAVChatManager gives only to full observers (LiveActivity's observer is one).
package com.netease.nimlib.sdk.avchat;

public interface AVChatStateObserver extends AVChatStateObserverLite {
    void onTakeSnapshotResult(String account, boolean success, String file);

    void onAVRecordingStart(String account, String fileDir);

    void onAVRecordingCompletion(String account, String filePath);

    void onAudioRecordingStart(String fileDir);

    void onAudioRecordingCompletion(String filePath);

    void onLowStorageSpaceWarning(long availableSize);

    void onAudioMixingProgressUpdated(long progressMs, long durationMs);

    void onAudioMixingEvent(int event);

    void onAudioEffectPreload(int effectId, int result);

    void onAudioEffectPlayEvent(int effectId, int event);

    void onPublishVideoResult(int result);

    void onUnpublishVideoResult(int result);

    void onSubscribeVideoResult(String account, int videoType, int result);

    void onUnsubscribeVideoResult(String account, int videoType, int result);

    void onRemotePublishVideo(String account, int[] videoTypes);

    void onRemoteUnpublishVideo(String account);

    void onSubscribeAudioResult(int result);

    void onUnsubscribeAudioResult(int result);
}
