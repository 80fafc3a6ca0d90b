// Stand-in for the NetEase AVChat SDK (com.netease.nimlib.sdk.avchat, newer API), written from the calls of
// LiveActivity and MicHelper: the RTC engine behind the live rooms. RTC media is a device, so getInstance()
// hands out a plain engine (PlainAVChatManager) that keeps the rooms, the settings and the renderers and tells
// the observers on the main thread what a real engine would: joined, a member joined or left.
package com.netease.nimlib.sdk.avchat;

import android.content.Context;

import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatChannelInfo;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;
import com.netease.nimlib.sdk.avchat.video.AVChatTextureViewRenderer;
import com.netease.nimlib.sdk.avchat.video.AVChatVideoCapturer;

import java.util.List;

public abstract class AVChatManager {
    private static AVChatManager instance;

    public static synchronized AVChatManager getInstance() {
        if (instance == null) instance = new PlainAVChatManager();
        return instance;
    }

    /** The permissions the engine still lacks (camera, microphone). */
    public abstract List<String> checkPermission(Context context);

    public abstract boolean enableRtc();

    public abstract boolean disableRtc();

    public abstract boolean enableVideo();

    public abstract boolean disableVideo();

    public abstract void setupVideoCapturer(AVChatVideoCapturer capturer);

    public abstract <T> void setParameter(AVChatParameters.Key<T> key, T value);

    public abstract void setParameters(AVChatParameters parameters);

    public abstract boolean setupLocalVideoRender(AVChatTextureViewRenderer render, boolean mirror, int scalingType);

    public abstract boolean setupRemoteVideoRender(String account, AVChatTextureViewRenderer render, boolean mirror, int scalingType);

    public abstract boolean startVideoPreview();

    public abstract boolean stopVideoPreview();

    public abstract void setSpeaker(boolean on);

    public abstract int preloadAudioEffect(int id, String path);

    public abstract void createRoom(String roomName, String extraMessage, AVChatCallback<AVChatChannelInfo> callback);

    public abstract void joinRoom2(String roomName, AVChatType type, AVChatCallback<AVChatChannelInfo> callback);

    public abstract void leaveRoom2(String roomName, AVChatCallback<Void> callback);

    public abstract Long getUidByAccount(String account);

    public abstract void observeAVChatState(AVChatStateObserver observer, boolean register);
}
