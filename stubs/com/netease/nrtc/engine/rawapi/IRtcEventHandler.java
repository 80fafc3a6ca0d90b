// Stand-in for the NetEase RTC engine's event callbacks (com.netease.nrtc.engine.rawapi), written from NRtcImpl,
// NimAVChatManager and RtsSession, which implement it. The engine calls them on the main thread.
package com.netease.nrtc.engine.rawapi;

import com.netease.nrtc.sdk.audio.AudioFrame;
import com.netease.nrtc.sdk.common.VideoFilterParameter;
import com.netease.nrtc.sdk.common.VideoFrame;
import com.netease.nrtc.sdk.common.statistics.NetStats;
import com.netease.nrtc.sdk.common.statistics.RtcStats;
import com.netease.nrtc.sdk.common.statistics.SessionStats;

import java.util.Set;

public interface IRtcEventHandler {
    // code 200 = joined; the two strings name the server recording files (null when none), elapsed in ms
    void onJoinedChannel(int code, String audioFile, String videoFile, int elapsed);

    void onLeaveChannel(SessionStats stats);

    void onUserJoined(long uid);

    void onUserLeave(long uid, RtcStats stats, int event);

    void onProtocolIncompatible(int status);

    void onDisconnectServer(int type);

    void onNetworkQuality(long uid, int quality, NetStats stats);

    void onCallEstablished();

    void onDeviceEvent(int code, String desc);

    void onVideoFpsReported(long uid, int fps);

    void onFirstVideoFrameRendered(long uid);

    void onFirstVideoFrameAvailable(long uid);

    void onVideoCapturerStarted(boolean success);

    void onVideoCapturerStopped();

    void onVideoFrameResolutionChanged(long uid, int width, int height, int rotate);

    void onUserMuteAudio(long uid, boolean muted);

    void onUserMuteVideo(long uid, boolean muted);

    void onUserEnableVideo(long uid, boolean enabled);

    void onAVRecordingStart(long uid, String filePath);

    void onAVRecordingCompletion(long uid, String filePath);

    void onAudioRecordingStart(String filePath);

    void onAudioRecordingCompletion(String filePath);

    void onLowStorageSpaceWarning(long availableSize);

    void onConnectionTypeChanged(int connectionType);

    void onTakeSnapshotResult(long uid, boolean success, String filePath);

    boolean onVideoFrameFilter(com.netease.nrtc.sdk.video.VideoFrame frame, com.netease.nrtc.sdk.video.VideoFrame[] outFrames,
                               VideoFilterParameter parameter);

    boolean onVideoFrameFilter(VideoFrame frame, boolean dualInput);

    boolean onAudioFrameFilter(AudioFrame frame);

    void onAudioDeviceChanged(int device, Set<Integer> availableDevices, boolean flag);

    void onReportSpeaker(int count, long[] uids, int[] volumes, int totalVolume);

    void onAudioMixingEvent(int event);

    void onAudioMixingProgressUpdated(long current, long total);

    void onAudioEffectPreload(int effectId, int result);

    void onAudioEffectPlayEvent(int effectId, int event);

    void onSessionStats(SessionStats stats);

    void onLiveEvent(int event);

    void onPublishVideoResult(int code);

    void onUnpublishVideoResult(int code);

    void onSubscribeVideoResult(long uid, int streamType, int code);

    void onUnsubscribeVideoResult(long uid, int streamType, int code);

    void onRemotePublishVideo(long uid, int[] videoTypes);

    void onRemoteUnpublishVideo(long uid);

    void onSubscribeAudioResult(int code);

    void onUnsubscribeAudioResult(int code);

    // the engine lost its connection and asks for a new transport config for this channel
    void onReloginCallback(int reason, RtcConfig config);
}
