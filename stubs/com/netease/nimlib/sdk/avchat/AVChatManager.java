// Stand-in for the NetEase AVChat SDK (com.netease.nimlib.sdk.avchat, newer API): the entry of the RTC rooms and
// calls. getInstance() hands out the first commit's implementation, NimAVChatManager (nimlib.avchat), which asks the
// NIM server side (AVChatService, in this process) for the rooms and runs the media on the RTC engine (IRtcEngine).
// The abstract members are the ones NimAVChatManager overrides.
package com.netease.nimlib.sdk.avchat;

import android.content.Context;
import android.content.pm.PackageManager;

import com.netease.nimlib.avchat.NimAVChatManager;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatChannelInfo;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatControlEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatEngineConfig;
import com.netease.nimlib.sdk.avchat.model.AVChatLiveTaskConfig;
import com.netease.nimlib.sdk.avchat.model.AVChatNetworkProxy;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;
import com.netease.nimlib.sdk.avchat.model.AVChatOnlineAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;
import com.netease.nimlib.sdk.avchat.model.AVChatServerAddresses;
import com.netease.nimlib.sdk.avchat.video.AVChatVideoCapturer;
import com.netease.nrtc.video.render.IVideoRender;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives out the one manager held in NimAVChatManager.SingletonHolder and declares the call, room,
 * media, recording, mixing, publishing and observer operations as abstract members. Only
 * checkPermission and ConfigProvider carry code of their own here. checkPermission checks just the
 * camera and microphone, and ConfigProvider's getConfig gives null on every call.
 */
public abstract class AVChatManager {
    public static AVChatManager getInstance() {
        return NimAVChatManager.SingletonHolder.instance;
    }

    /** The permissions the engine still lacks (camera, microphone). */
    public List<String> checkPermission(Context context) {
        List<String> missing = new ArrayList<>();
        for (String p : new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO}) {
            if (context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        return missing;
    }

    /** The extra config the calls hand to the NIM server (none is set in this app). */
    public static final class ConfigProvider {
        private static final ConfigProvider instance = new ConfigProvider();

        public static ConfigProvider getInstance() {
            return instance;
        }

        public String getConfig() {
            return null;
        }
    }

    public abstract void call2(String account, AVChatType chatType, AVChatNotifyOption notifyOpt, AVChatCallback<AVChatData> callback);
    public abstract void accept2(long chatId, AVChatCallback<Void> callback);
    public abstract void hangUp2(long chatId, AVChatCallback<Void> callback);
    public abstract void sendControlCommand(long chatId, byte control, AVChatCallback<Void> callback);
    public abstract void createRoom(String roomName, String customInfo, AVChatCallback<AVChatChannelInfo> callback);
    public abstract void createRoom(String roomName, String customInfo, List<AVChatLiveTaskConfig> tasks, AVChatCallback<AVChatChannelInfo> callback);
    public abstract void joinRoom2(String roomName, AVChatType type, AVChatCallback<AVChatData> callback);
    public abstract void leaveRoom2(String roomName, AVChatCallback<Void> callback);
    public abstract void setParameters(AVChatParameters parameters) throws IllegalArgumentException;
    public abstract <T> void setParameter(AVChatParameters.Key<T> key, T value) throws IllegalArgumentException;
    public abstract AVChatParameters getParameters(AVChatParameters parameters);
    public abstract <T> T getParameter(AVChatParameters.Key<T> key);
    public abstract void setNetworkProxy(AVChatNetworkProxy networkProxy);
    public abstract AVChatNetworkProxy getNetworkProxy();
    public abstract boolean setExternalAudioSource(boolean enable);
    public abstract int pushExternalAudioData(byte[] buffer, int size, int sampleRates, int numOfChannels, int bytesPerSample, boolean streamPublished) throws NullPointerException, IllegalArgumentException;
    public abstract boolean setExternalAudioMixingStream(boolean enable, boolean sendFlag, boolean playFlag);
    public abstract int pushExternalAudioMixingStream(byte[] buffer, int size, int sampleRate, int numOfChannels);
    public abstract boolean startAVRecording(String account);
    public abstract boolean stopAVRecording(String account);
    public abstract boolean startAudioRecording();
    public abstract boolean startAudioRecording(int streamType);
    public abstract boolean stopAudioRecording();
    public abstract void muteLocalAudio(boolean mute);
    public abstract void muteLocalVideo(boolean mute);
    public abstract boolean enableAudienceRole(boolean enable);
    public abstract boolean isAudienceRole();
    public abstract boolean isLocalAudioMuted();
    public abstract boolean isLocalVideoMuted();
    public abstract void setSpeaker(boolean enable);
    public abstract boolean speakerEnabled();
    public abstract void setMicrophoneMute(boolean enable);
    public abstract boolean isMicrophoneMute();
    public abstract void muteRemoteAudio(String account, boolean mute);
    public abstract void muteAllRemoteAudio(boolean mute);
    public abstract void selectAudioDevice(int device);
    public abstract void muteRemoteVideo(String account, boolean mute);
    public abstract boolean isRemoteAudioMuted(String account);
    public abstract boolean isAllRemoteAudioMuted();
    public abstract boolean isRemoteVideoMuted(String account);
    public abstract void setAsMainArea(String account, AVChatRoomServerCallback callback);
    public abstract boolean setupLocalVideoRender(IVideoRender surface, boolean zOrderOnTop, int scalingType);
    public abstract boolean setupRemoteVideoRender(String account, IVideoRender surface, boolean zOrderOnTop, int scalingType);
    public abstract boolean takeSnapshot(String account);
    public abstract boolean startAudioMixing(String path, boolean onlyMixer, boolean sync, int cycle, float sendVolume);
    public abstract boolean setAudioMixingPlaybackVolume(float playbackVolume);
    public abstract boolean setAudioMixingSendVolume(float sendVolume);
    public abstract boolean seekAudioMixing(long position);
    public abstract boolean stopAudioMixing();
    public abstract boolean resumeAudioMixing();
    public abstract boolean pauseAudioMixing();
    public abstract void preloadAudioEffect(int effectId, String path);
    public abstract boolean playAudioEffect(int effectId, int cycle, boolean sync, float sendVolume);
    public abstract boolean stopPlayAudioEffect(int effectId);
    public abstract boolean startPlayCapturedAudio();
    public abstract boolean stopPlayCapturedAudio();
    public abstract boolean setPlayCapturedAudioVolume(float capturedAudioVolume);
    public abstract int setAutoPublish(boolean autoPub, boolean autoSub);
    public abstract boolean isAutoPublishVideo();
    public abstract boolean isAutoSubscribeVideo();
    public abstract boolean isAutoSubscribeAudio();
    public abstract int setLocalVideoSimulcastModel(int streamMode);
    public abstract int publishVideo();
    public abstract int unpublishVideo();
    public abstract int subscribeVideo(String account, int videoQuality);
    public abstract int unsubscribeVideo(String account);
    public abstract int subscribeActiveAudio();
    public abstract int unsubscribeActiveAudio();
    public abstract int setPublishFallbackOption(int option);
    public abstract boolean registerRemoteAudioCallBack(String account, IAVChatRemoteAudioCallBack callback);
    public abstract boolean registerPlayAudioCallBack(IAVChatPlayAudioCallBack callback);
    public abstract void observeIncomingCall(Observer<AVChatData> observer, boolean register);
    public abstract void observeAVChatState(AVChatStateObserverLite state, boolean register);
    public abstract void observeCalleeAckNotification(Observer<AVChatCalleeAckEvent> observer, boolean register);
    public abstract void observeOnlineAckNotification(Observer<AVChatOnlineAckEvent> observer, boolean register);
    public abstract void observeHangUpNotification(Observer<AVChatCommonEvent> observer, boolean register);
    public abstract void observeControlNotification(Observer<AVChatControlEvent> observer, boolean register);
    public abstract void rate(int grade, String description);
    public abstract void observeTimeoutNotification(Observer<Long> observer, boolean register);
    public abstract boolean enableVideo();
    public abstract boolean disableVideo();
    public abstract boolean setChannelProfile(int channelProfile);
    public abstract boolean setVideoQualityStrategy(int strategy);
    public abstract boolean enableRtc();
    public abstract boolean enableRtc(int osType);
    public abstract boolean enableRtc(AVChatServerAddresses serverAddresses);
    public abstract boolean enableRtc(int osType, boolean mediaType);
    public abstract boolean enableRtc(int osType, boolean mediaType, AVChatServerAddresses serverAddresses);
    public abstract boolean enableRtc(AVChatEngineConfig config);
    public abstract boolean disableRtc();
    public abstract boolean setupVideoCapturer(AVChatVideoCapturer capturer);
    public abstract boolean startVideoPreview();
    public abstract boolean stopVideoPreview();
    public abstract long getCurrentChatId();
    public abstract Long getUidByAccount(String account);
}
