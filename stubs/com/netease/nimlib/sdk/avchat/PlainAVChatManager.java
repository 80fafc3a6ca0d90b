// Stand-in for the NetEase AVChat SDK's engine (see AVChatManager): a plain RTC engine with no media. Rooms live
// in this process; createRoom answers 417 for a name in use; joinRoom2 reports onJoinedChannel(200) to the
// observers on the main thread; leaveRoom2 leaves. Settings, the capturer and the renderers are kept.
package com.netease.nimlib.sdk.avchat;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatChannelInfo;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;
import com.netease.nimlib.sdk.avchat.video.AVChatTextureViewRenderer;
import com.netease.nimlib.sdk.avchat.video.AVChatVideoCapturer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class PlainAVChatManager extends AVChatManager {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<AVChatStateObserver> observers = new ArrayList<>();
    private final Set<String> rooms = new HashSet<>();
    private final Map<String, Long> uids = new HashMap<>();
    private final AVChatParameters parameters = new AVChatParameters();
    private final Map<String, AVChatTextureViewRenderer> remoteRenders = new HashMap<>();
    private AVChatVideoCapturer capturer;
    private AVChatTextureViewRenderer localRender;
    private boolean rtc;
    private boolean video;
    private boolean previewing;
    private boolean speaker;
    private String joined;

    @Override
    public List<String> checkPermission(Context context) {
        List<String> missing = new ArrayList<>();
        for (String p : new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO}) {
            if (context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        return missing;
    }

    @Override
    public synchronized boolean enableRtc() {
        rtc = true;
        return true;
    }

    @Override
    public synchronized boolean disableRtc() {
        rtc = false;
        video = false;
        previewing = false;
        return true;
    }

    @Override
    public synchronized boolean enableVideo() {
        if (!rtc) return false;
        video = true;
        return true;
    }

    @Override
    public synchronized boolean disableVideo() {
        video = false;
        return true;
    }

    @Override
    public synchronized void setupVideoCapturer(AVChatVideoCapturer capturer) {
        this.capturer = capturer;
    }

    @Override
    public synchronized <T> void setParameter(AVChatParameters.Key<T> key, T value) {
        parameters.set(key, value);
    }

    @Override
    public synchronized void setParameters(AVChatParameters p) {
        for (String k : p.getRawParameters().keys()) {
            parameters.getRawParameters().setObject(k, p.getRawParameters().getObject(k));
        }
    }

    /** A setting as last set (for a host that wants to see, e.g., the bypass live URL). */
    public synchronized <T> T getParameter(AVChatParameters.Key<T> key) {
        return parameters.containsKey(key) ? parameters.get(key) : null;
    }

    @Override
    public synchronized boolean setupLocalVideoRender(AVChatTextureViewRenderer render, boolean mirror, int scalingType) {
        localRender = render;
        return true;
    }

    @Override
    public synchronized boolean setupRemoteVideoRender(String account, AVChatTextureViewRenderer render, boolean mirror, int scalingType) {
        if (render == null) remoteRenders.remove(account);
        else {
            render.setAccount(account);
            remoteRenders.put(account, render);
        }
        return true;
    }

    @Override
    public synchronized boolean startVideoPreview() {
        if (!video || capturer == null) return false;
        previewing = true;
        return true;
    }

    @Override
    public synchronized boolean stopVideoPreview() {
        previewing = false;
        return true;
    }

    @Override
    public synchronized void setSpeaker(boolean on) {
        speaker = on;
    }

    @Override
    public int preloadAudioEffect(int id, String path) {
        return 0;
    }

    @Override
    public void createRoom(String roomName, String extraMessage, AVChatCallback<AVChatChannelInfo> callback) {
        boolean created;
        synchronized (this) {
            created = roomName != null && rooms.add(roomName);
        }
        main.post(() -> {
            if (callback == null) return;
            if (created) callback.onSuccess(new AVChatChannelInfo(roomName, System.currentTimeMillis()));
            else callback.onFailed(417);
        });
    }

    @Override
    public void joinRoom2(String roomName, AVChatType type, AVChatCallback<AVChatChannelInfo> callback) {
        boolean ok;
        synchronized (this) {
            ok = rtc && roomName != null;
            if (ok) {
                rooms.add(roomName);
                joined = roomName;
            }
        }
        main.post(() -> {
            if (!ok) {
                if (callback != null) callback.onFailed(-1);
                return;
            }
            if (callback != null) callback.onSuccess(new AVChatChannelInfo(roomName, System.currentTimeMillis()));
            for (AVChatStateObserver o : copy()) o.onJoinedChannel(200, null, null, 0);
        });
    }

    @Override
    public void leaveRoom2(String roomName, AVChatCallback<Void> callback) {
        synchronized (this) {
            if (roomName != null && roomName.equals(joined)) joined = null;
            rooms.remove(roomName);
            remoteRenders.clear();
        }
        main.post(() -> {
            if (callback != null) callback.onSuccess(null);
        });
    }

    @Override
    public synchronized Long getUidByAccount(String account) {
        if (account == null) return null;
        Long uid = uids.get(account);
        if (uid == null) {
            uid = 100000L + uids.size() + 1;
            uids.put(account, uid);
        }
        return uid;
    }

    /** The room joined now, or null. */
    public synchronized String getJoinedRoom() {
        return joined;
    }

    public synchronized boolean isPreviewing() {
        return previewing;
    }

    @Override
    public synchronized void observeAVChatState(AVChatStateObserver observer, boolean register) {
        if (observer == null) return;
        if (register) {
            if (!observers.contains(observer)) observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }

    private synchronized List<AVChatStateObserver> copy() {
        return new ArrayList<>(observers);
    }
}
