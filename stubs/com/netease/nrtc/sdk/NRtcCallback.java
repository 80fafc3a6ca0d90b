// Stand-in for the NetEase RTC SDK's callback (com.netease.nrtc.sdk), written from NRtcImpl: the events it hands on
// from the engine (on the main thread, as the engine reports them).
package com.netease.nrtc.sdk;

import com.netease.nrtc.sdk.audio.AudioFrame;
import com.netease.nrtc.sdk.common.VideoFilterParameter;
import com.netease.nrtc.sdk.common.statistics.NetStats;
import com.netease.nrtc.sdk.common.statistics.RtcStats;
import com.netease.nrtc.sdk.common.statistics.SessionStats;
import com.netease.nrtc.sdk.video.VideoFrame;

import java.util.Set;

public interface NRtcCallback {
    // type 1 = channel request, 2 = join answer, 3 = engine; code = the failure's code
    void onError(int type, int code);

    void onJoinedChannel(long channelId, String videoFile, String audioFile, int elapsed);

    void onLeftChannel(SessionStats stats);

    void onUserJoined(long uid);

    void onUserLeft(long uid, RtcStats stats, int event);

    void onNetworkQuality(long uid, int quality, NetStats stats);

    void onCallEstablished();

    void onDeviceEvent(int event, String desc);

    void onVideoFpsReported(long uid, int fps);

    void onFirstVideoFrameRendered(long uid);

    void onFirstVideoFrameAvailable(long uid);

    void onVideoCapturerStarted(boolean success);

    void onVideoCapturerStopped();

    void onVideoFrameResolutionChanged(long uid, int width, int height, int rotate);

    void onUserMuteAudio(long uid, boolean muted);

    void onUserMuteVideo(long uid, boolean muted);

    void onUserEnableVideo(long uid, boolean enabled);

    void onConnectionTypeChanged(int connectionType);

    boolean onVideoFrameFilter(VideoFrame frame, VideoFrame[] outFrames, VideoFilterParameter parameter);

    boolean onVideoFrameFilter(com.netease.nrtc.sdk.common.VideoFrame frame, boolean dualInput);

    boolean onAudioFrameFilter(AudioFrame frame);

    void onAudioDeviceChanged(int device, Set<Integer> availableDevices, boolean flag);

    void onReportSpeaker(int count, long[] uids, int[] volumes, int totalVolume);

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
}
