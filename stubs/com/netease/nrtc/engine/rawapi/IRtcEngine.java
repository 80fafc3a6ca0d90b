// Stand-in for the NetEase RTC media engine (com.netease.nrtc.engine.rawapi), written from NRtcImpl,
// NimAVChatManager, RtsSession and ApmStats. The engine is native media (capture, codecs, transport), so create
// hands out the plain PlainRtcEngine: no media, it keeps its settings and states and reports joins and leaves.
package com.netease.nrtc.engine.rawapi;

import android.content.Context;

import com.netease.nrtc.sdk.audio.IPlayAudioCallBack;
import com.netease.nrtc.sdk.audio.IRemoteAudioCallBack;
import com.netease.nrtc.sdk.video.IVideoCapturer;
import com.netease.nrtc.video.render.IVideoRender;

public interface IRtcEngine {
    static String versionName() {
        return "stand-in";
    }

    static IRtcEngine create(Context context, String appKey, String logDir, boolean lowEnergy, int osType,
                             RtcServerAddresses serverAddresses, IRtcEventHandler handler) {
        // Loads no native library and ignores the context, app key and server addresses; the SDK's
        // create builds the native media engine from them.
        return new PlainRtcEngine(context, appKey, logDir, lowEnergy, osType, serverAddresses, handler);
    }

    /** Whether anyone is in the channel now (what the RTC server tells the NIM server; see PlainAVChatService). */
    static boolean channelInUse(long channel) {
        synchronized (PlainRtcEngine.CHANNELS) {
            return PlainRtcEngine.CHANNELS.containsKey(channel);
        }
    }

    int dispose();

    int setChannelProfile(int profile);

    int setVideoQualityStrategy(int strategy);

    void setParameters(RtcParameters parameters);

    RtcParameters getParameters(RtcParameters request);

    // 0 = started; the outcome comes to onJoinedChannel
    int joinChannel(RtcConfig config, long startTime);

    int leaveChannel();

    void setNewLoginConfig(RtcConfig config);

    int setRole(int role);

    int getRole();

    int enableVideo();

    int disableVideo();

    int setupVideoCapturer(IVideoCapturer capturer);

    int startVideoPreview();

    int stopVideoPreview();

    int setupLocalVideoRenderer(IVideoRender render, int scalingType, boolean mirror);

    int setupRemoteVideoRenderer(IVideoRender render, long uid, int scalingType, boolean mirror);

    int updateSharedEGLContext(javax.microedition.khronos.egl.EGLContext context);

    int updateSharedEGLContext(android.opengl.EGLContext context);

    int muteLocalAudioStream(boolean mute);

    boolean localAudioStreamMuted();

    // uid -1 = every remote member
    int muteRemoteAudioStream(long uid, boolean mute);

    boolean remoteAudioStreamMuted(long uid);

    int muteLocalVideoStream(boolean mute);

    boolean localVideoStreamMuted();

    int muteRemoteVideoStream(long uid, boolean mute);

    boolean remoteVideoStreamMuted(long uid);

    int selectAudioDevice(int device);

    int setSpeakerphoneOn(boolean on);

    boolean isSpeakerphoneOn();

    int setMicrophoneMute(boolean mute);

    boolean isMicrophoneMute();

    void setAsMainArea(long uid, IRtcRoomServerHandler handler);

    void rate(int level, String description);

    int setAutoPublish(boolean autoPublish, boolean autoSubscribe);

    boolean isAutoPublishVideo();

    boolean isAutoSubscribeVideo();

    boolean isAutoSubscribeAudio();

    int setLocalVideoSimulcastModel(int model);

    int publishVideo();

    int unpublishVideo();

    int subscribeVideo(long uid, int streamType);

    int unsubscribeVideo(long uid);

    int subscribeActiveAudio();

    int unsubscribeActiveAudio();

    int setPublishFallbackOption(int option);

    boolean registerRemoteAudioCallBack(long uid, IRemoteAudioCallBack callback);

    boolean registerPlayAudioCallBack(IPlayAudioCallBack callback);

    int startAVRecording(long uid);

    int stopAVRecording(long uid);

    int startAudioRecording();

    int startAudioRecording(int sampleRate);

    int stopAudioRecording();

    int takeSnapshot(long uid);

    int startAudioMixing(String filePath, boolean playbackEnabled, boolean sendEnabled, int loopCount, float sendVolume);

    int setAudioMixingPlaybackVolume(float volume);

    int setAudioMixingSendVolume(float volume);

    int seekAudioMixing(long position);

    int stopAudioMixing();

    int resumeAudioMixing();

    int pauseAudioMixing();

    int preloadAudioEffect(int effectId, String path);

    int playAudioEffect(int effectId, int loopCount, boolean sendEnabled, float volume);

    int stopPlayAudioEffect(int effectId);

    int setExternalAudioSource(boolean enable);

    int pushExternalAudioData(byte[] data, int size, int sampleRate, int channels, int bytesPerSample, boolean published);

    int setExternalAudioMixingStream(boolean enable, boolean sendEnabled, boolean playEnabled);

    int pushExternalAudioMixingStream(byte[] data, int size, int sampleRate, int channels);

    int startPlayCapturedAudio();

    int stopPlayCapturedAudio();

    int setPlayCapturedAudioVolume(float volume);
}
