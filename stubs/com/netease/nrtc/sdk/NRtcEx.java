// Stand-in for the NetEase RTC SDK's extended facade (com.netease.nrtc.sdk), written from NRtcImpl, its one
// implementation: every call NRtcImpl implements (NRtc.create makes it).
package com.netease.nrtc.sdk;

import com.netease.nrtc.debug.NRtcDebugBridge;
import com.netease.nrtc.sdk.audio.IPlayAudioCallBack;
import com.netease.nrtc.sdk.audio.IRemoteAudioCallBack;
import com.netease.nrtc.sdk.video.IVideoCapturer;
import com.netease.nrtc.video.render.IVideoRender;

public abstract class NRtcEx extends NRtc {
    public abstract int setChannelProfile(int profile);

    public abstract int setVideoQualityStrategy(int strategy);

    public abstract int dispose() throws IllegalStateException;

    public abstract void setNetworkProxy(NRtcNetworkProxy networkProxy);

    public abstract NRtcNetworkProxy getNetworkProxy();

    public abstract void setParameters(NRtcParameters parameters) throws IllegalArgumentException;

    public abstract <T> void setParameter(NRtcParameters.Key<T> key, T object) throws IllegalArgumentException;

    public abstract NRtcParameters getParameters(NRtcParameters nRtcParameters);

    public abstract <T> T getParameter(NRtcParameters.Key<T> key);

    public abstract int enableVideo();

    public abstract int disableVideo();

    public abstract int startVideoPreview();

    public abstract int setupVideoCapturer(IVideoCapturer videoCapturer);

    public abstract int joinChannel(String checkSum, String channelName, long uid);

    public abstract int stopVideoPreview();

    public abstract int leaveChannel();

    public abstract int setRole(int role);

    public abstract int getRole();

    public abstract int muteLocalAudioStream(boolean mute);

    public abstract boolean localAudioStreamMuted();

    public abstract int muteRemoteAudioStream(long uid, boolean mute);

    public abstract int muteAllRemoteAudioStream(boolean mute);

    public abstract boolean remoteAudioStreamMuted(long uid);

    public abstract boolean allRemoteAudioStreamMuted();

    public abstract void selectAudioDevice(int device);

    public abstract int setSpeaker(boolean isOpen);

    public abstract boolean speakerEnabled();

    public abstract int setMicrophoneMute(boolean muted);

    public abstract boolean isMicrophoneMute();

    public abstract int setupLocalVideoRenderer(IVideoRender render, int type, boolean mirror);

    public abstract int setupRemoteVideoRenderer(IVideoRender render, long uid, int type, boolean mirror);

    public abstract int muteLocalVideoStream(boolean mute);

    public abstract boolean localVideoStreamMuted();

    public abstract int muteRemoteVideoStream(long uid, boolean mute);

    public abstract boolean remoteVideoStreamMuted(long uid);

    public abstract void setAsMainArea(long uid, NRtcRoomServerCallback callback);

    public abstract void rate(int level, String desc);

    public abstract int setAutoPublish(boolean publishVideo, boolean publishAudio);

    public abstract boolean isAutoPublishVideo();

    public abstract int publishVideo();

    public abstract int unpublishVideo();

    public abstract boolean isAutoSubscribeVideo();

    public abstract boolean isAutoSubscribeAudio();

    public abstract int setLocalVideoSimulcastModel(int model);

    public abstract int subscribeVideo(long uid, int streamType);

    public abstract int unsubscribeVideo(long uid);

    public abstract int subscribeActiveAudio();

    public abstract int unsubscribeActiveAudio();

    public abstract int setPublishFallbackOption(int option);

    public abstract boolean registerRemoteAudioCallBack(long uid, IRemoteAudioCallBack remoteAudioCallBack);

    public abstract boolean registerPlayAudioCallBack(IPlayAudioCallBack playAudioCallBack);

    public abstract int startAVRecording(long uid);

    public abstract int stopAVRecording(long uid);

    public abstract int startAudioRecording();

    public abstract int startAudioRecording(int sampleRate);

    public abstract int stopAudioRecording();

    public abstract int takeSnapshot(long uid);

    public abstract int startAudioMixing(String filePath, boolean playbackEnabled, boolean sendEnabled, int loopback, float sentVolume);

    public abstract int setAudioMixingPlaybackVolume(float volume);

    public abstract int setAudioMixingSendVolume(float volume);

    public abstract int seekAudioMixing(long timestamp);

    public abstract int stopAudioMixing();

    public abstract int resumeAudioMixing();

    public abstract int pauseAudioMixing();

    public abstract int updateSharedEGLContext(javax.microedition.khronos.egl.EGLContext context);

    public abstract int updateSharedEGLContext(android.opengl.EGLContext context);

    public abstract int setExternalAudioSource(boolean recording);

    public abstract int pushExternalAudioData(byte[] data, int readBufferSize, int sampleRate, int channel, int bytesPerSample, boolean needReverse) throws NullPointerException, IllegalArgumentException;

    public abstract int startPlayCapturedAudio();

    public abstract int stopPlayCapturedAudio();

    public abstract int setPlayCapturedAudioVolume(float volume);

    public abstract int setExternalAudioMixingStream(boolean sendEnabled, boolean localPlayEnabled, boolean remotePlayEnabled);

    public abstract int pushExternalAudioMixingStream(byte[] data, int dataLen, int readBufferSize, int sampleRate);

    public abstract NRtcDebugBridge getDebugBridge();

    public abstract void preloadAudioEffect(int effectId, String path);

    public abstract int playAudioEffect(int effectId, int loopCount, boolean sendEnabled, float volume);

    public abstract int stopPlayAudioEffect(int effectId);
}
