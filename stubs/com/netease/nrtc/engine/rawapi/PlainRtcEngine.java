// Stand-in for the NetEase RTC media engine (see IRtcEngine): a plain engine with no media. Channels live in this
// process: joinChannel reports onJoinedChannel(200) and the members already in the channel (onUserJoined, then
// onCallEstablished once another member is there), and tells them of the newcomer; leaveChannel reports
// onLeaveChannel and tells the others onUserLeave. Every callback runs on the main thread. It keeps the parameters,
// role, mute states and what other calls depend on (video on, capturer, mixing file, preloaded effects, external
// audio); the other settings are taken and answered 0: nothing is captured, sent, played or recorded.
package com.netease.nrtc.engine.rawapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.netease.nrtc.sdk.audio.IPlayAudioCallBack;
import com.netease.nrtc.sdk.audio.IRemoteAudioCallBack;
import com.netease.nrtc.sdk.common.statistics.RtcStats;
import com.netease.nrtc.sdk.common.statistics.SessionStats;
import com.netease.nrtc.sdk.video.IVideoCapturer;
import com.netease.nrtc.video.render.IVideoRender;
import com.netease.yunxin.base.trace.Trace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class PlainRtcEngine implements IRtcEngine {
    private static final String TAG = "PlainRtcEngine";
    // 0 = done; a call in the wrong state answers as NRtcImpl does for an illegal state
    private static final int OK = 0;
    private static final int ILLEGAL_STATE = -500;

    // channel id -> engines in it
    static final Map<Long, List<PlainRtcEngine>> CHANNELS = new HashMap<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private IRtcEventHandler handler;

    private final RtcParameters parameters = new RtcParameters();
    private RtcConfig config;
    private boolean established;
    private int role;
    private boolean video;
    private IVideoCapturer capturer;
    private boolean localAudioMuted;
    private boolean localVideoMuted;
    private final Map<Long, Boolean> remoteAudioMuted = new HashMap<>();
    private final Map<Long, Boolean> remoteVideoMuted = new HashMap<>();
    private boolean speaker;
    private boolean microphoneMuted;
    private boolean autoPublish = true;
    private boolean autoSubscribe = true;
    private String mixingPath;
    private final Map<Integer, String> audioEffects = new HashMap<>();
    private boolean externalAudioSource;
    private boolean externalMixingStream;

    /**
     * Only the handler is kept; the app key, context and server addresses are ignored, while the
     * SDK's engine uses them to reach its media servers.
     */
    PlainRtcEngine(Context context, String appKey, String logDir, boolean lowEnergy, int osType,
                   RtcServerAddresses serverAddresses, IRtcEventHandler handler) {
        this.handler = handler;
        Trace.i(TAG, "create, log dir " + logDir + ", low energy " + lowEnergy + ", os " + osType);
    }

    private void post(final Event event) {
        final IRtcEventHandler h = handler;
        if (h != null) {
            main.post(() -> event.on(h));
        }
    }

    private interface Event {
        void on(IRtcEventHandler handler);
    }

    @Override
    public int dispose() {
        leave(false);
        synchronized (this) {
            handler = null;
            capturer = null;
        }
        return OK;
    }

    @Override
    public int setChannelProfile(int profile) {
        return OK;
    }

    @Override
    public int setVideoQualityStrategy(int strategy) {
        return OK;
    }

    @Override
    public void setParameters(RtcParameters p) {
        if (p == null) {
            return;
        }
        for (String key : p.keys()) {
            parameters.setObject(key, p.getObject(key));
        }
    }

    // the values of the keys asked for, or of every key set when nothing is asked for
    @Override
    public RtcParameters getParameters(RtcParameters request) {
        RtcParameters result = new RtcParameters();
        Set<String> keys = request == null ? new HashSet<>() : request.requestKeys();
        if (keys.isEmpty()) {
            keys = parameters.keys();
        }
        for (String key : keys) {
            if (parameters.containsKey(key)) {
                result.setObject(key, parameters.getObject(key));
            }
        }
        return result;
    }

    @Override
    public int joinChannel(RtcConfig config, long startTime) {
        if (config == null) {
            throw new IllegalArgumentException("config is null");
        }
        final List<PlainRtcEngine> peers;
        synchronized (CHANNELS) {
            synchronized (this) {
                if (this.config != null || handler == null) {
                    return ILLEGAL_STATE;
                }
                this.config = config;
                established = false;
            }
            List<PlainRtcEngine> members = CHANNELS.get(config.channel);
            if (members == null) {
                members = new ArrayList<>();
                CHANNELS.put(config.channel, members);
            }
            peers = new ArrayList<>(members);
            members.add(this);
        }
        // Joining answers code 200 at once without contacting any server, and both recording file
        // names are always null.
        final int elapsed = startTime > 0 ? (int) (SystemClock.elapsedRealtime() - startTime) : 0;
        Trace.i(TAG, "join channel " + config.channel + " as " + config.userId);
        post(h -> h.onJoinedChannel(200, null, null, elapsed));
        for (PlainRtcEngine peer : peers) {
            final long peerUid = peer.uid();
            post(h -> h.onUserJoined(peerUid));
            peer.memberJoined(config.userId);
        }
        if (!peers.isEmpty()) {
            establish();
        }
        return OK;
    }

    private synchronized long uid() {
        return config == null ? 0 : config.userId;
    }

    private void memberJoined(final long uid) {
        post(h -> h.onUserJoined(uid));
        establish();
    }

    private void establish() {
        synchronized (this) {
            if (established || config == null) {
                return;
            }
            established = true;
        }
        post(IRtcEventHandler::onCallEstablished);
    }

    @Override
    public int leaveChannel() {
        return leave(true) ? OK : ILLEGAL_STATE;
    }

    private boolean leave(boolean report) {
        final long uid;
        List<PlainRtcEngine> peers;
        synchronized (CHANNELS) {
            RtcConfig left;
            synchronized (this) {
                left = config;
                config = null;
                established = false;
            }
            if (left == null) {
                return false;
            }
            uid = left.userId;
            List<PlainRtcEngine> members = CHANNELS.get(left.channel);
            members.remove(this);
            if (members.isEmpty()) {
                CHANNELS.remove(left.channel);
            }
            peers = new ArrayList<>(members);
            Trace.i(TAG, "leave channel " + left.channel);
        }
        if (report) {
            post(h -> h.onLeaveChannel(new SessionStats()));
        }
        for (PlainRtcEngine peer : peers) {
            peer.post(h -> h.onUserLeave(uid, new RtcStats(), 0));
        }
        return true;
    }

    // a new transport config for the channel joined (after onReloginCallback)
    @Override
    public synchronized void setNewLoginConfig(RtcConfig config) {
        // Only the stored config is swapped; no transport is rebuilt, unlike the SDK's engine,
        // which reconnects with the new turn and proxy addresses.
        if (this.config != null && config != null && config.channel == this.config.channel) {
            this.config = config;
        }
    }

    @Override
    public synchronized int setRole(int role) {
        this.role = role;
        return OK;
    }

    @Override
    public synchronized int getRole() {
        return role;
    }

    @Override
    public synchronized int enableVideo() {
        video = true;
        return OK;
    }

    @Override
    public synchronized int disableVideo() {
        video = false;
        return OK;
    }

    @Override
    public synchronized int setupVideoCapturer(IVideoCapturer capturer) {
        this.capturer = capturer;
        return OK;
    }

    // the preview needs video on and a capturer
    @Override
    public synchronized int startVideoPreview() {
        if (!video || capturer == null) {
            return ILLEGAL_STATE;
        }
        return OK;
    }

    @Override
    public int stopVideoPreview() {
        return OK;
    }

    @Override
    public int setupLocalVideoRenderer(IVideoRender render, int scalingType, boolean mirror) {
        return OK;
    }

    @Override
    public int setupRemoteVideoRenderer(IVideoRender render, long uid, int scalingType, boolean mirror) {
        return OK;
    }

    @Override
    public int updateSharedEGLContext(javax.microedition.khronos.egl.EGLContext context) {
        return OK;
    }

    @Override
    public int updateSharedEGLContext(android.opengl.EGLContext context) {
        return OK;
    }

    @Override
    public synchronized int muteLocalAudioStream(boolean mute) {
        localAudioMuted = mute;
        return OK;
    }

    @Override
    public synchronized boolean localAudioStreamMuted() {
        return localAudioMuted;
    }

    // a member's own setting wins over the one for all (-1)
    @Override
    public synchronized int muteRemoteAudioStream(long uid, boolean mute) {
        if (uid == -1L) {
            remoteAudioMuted.clear();
        }
        remoteAudioMuted.put(uid, mute);
        return OK;
    }

    @Override
    public synchronized boolean remoteAudioStreamMuted(long uid) {
        Boolean muted = remoteAudioMuted.get(uid);
        if (muted == null) {
            muted = remoteAudioMuted.get(-1L);
        }
        return muted != null && muted;
    }

    @Override
    public synchronized int muteLocalVideoStream(boolean mute) {
        localVideoMuted = mute;
        return OK;
    }

    @Override
    public synchronized boolean localVideoStreamMuted() {
        return localVideoMuted;
    }

    @Override
    public synchronized int muteRemoteVideoStream(long uid, boolean mute) {
        remoteVideoMuted.put(uid, mute);
        return OK;
    }

    @Override
    public synchronized boolean remoteVideoStreamMuted(long uid) {
        Boolean muted = remoteVideoMuted.get(uid);
        return muted != null && muted;
    }

    @Override
    public int selectAudioDevice(int device) {
        return OK;
    }

    @Override
    public synchronized int setSpeakerphoneOn(boolean on) {
        speaker = on;
        return OK;
    }

    @Override
    public synchronized boolean isSpeakerphoneOn() {
        return speaker;
    }

    @Override
    public synchronized int setMicrophoneMute(boolean mute) {
        microphoneMuted = mute;
        return OK;
    }

    @Override
    public synchronized boolean isMicrophoneMute() {
        return microphoneMuted;
    }

    // only a member of a channel can choose the main area of the live layout (no room server keeps it here)
    @Override
    public void setAsMainArea(long uid, final IRtcRoomServerHandler callback) {
        final boolean joined;
        synchronized (this) {
            joined = config != null;
        }
        if (callback != null) {
            // Answered locally from whether this engine holds a config; no room server is asked,
            // unlike the SDK.
            main.post(() -> callback.onResult(joined ? 200 : ILLEGAL_STATE, joined ? "" : "not in a channel"));
        }
    }

    @Override
    public void rate(int level, String description) {
        // the rating goes to the statistics server, which is not here
        Trace.i(TAG, "rate " + level + ": " + description);
    }

    @Override
    public synchronized int setAutoPublish(boolean autoPublish, boolean autoSubscribe) {
        this.autoPublish = autoPublish;
        this.autoSubscribe = autoSubscribe;
        return OK;
    }

    @Override
    public synchronized boolean isAutoPublishVideo() {
        return autoPublish;
    }

    @Override
    public synchronized boolean isAutoSubscribeVideo() {
        return autoSubscribe;
    }

    @Override
    public synchronized boolean isAutoSubscribeAudio() {
        return autoSubscribe;
    }

    @Override
    public int setLocalVideoSimulcastModel(int model) {
        return OK;
    }

    @Override
    public int publishVideo() {
        return OK;
    }

    @Override
    public int unpublishVideo() {
        return OK;
    }

    @Override
    public int subscribeVideo(long uid, int streamType) {
        return OK;
    }

    @Override
    public int unsubscribeVideo(long uid) {
        return OK;
    }

    @Override
    public int subscribeActiveAudio() {
        return OK;
    }

    @Override
    public int unsubscribeActiveAudio() {
        return OK;
    }

    @Override
    public int setPublishFallbackOption(int option) {
        return OK;
    }

    // a null callback unregisters
    @Override
    public boolean registerRemoteAudioCallBack(long uid, IRemoteAudioCallBack callback) {
        // The callback is ignored and never called, since no remote audio arrives here; the SDK's
        // engine hands remote audio frames to it.
        return true;
    }

    @Override
    public boolean registerPlayAudioCallBack(IPlayAudioCallBack callback) {
        // Ignored as well: nothing is played, so the callback never gets audio, unlike the SDK's
        // engine.
        return true;
    }

    @Override
    public int startAVRecording(long uid) {
        // Answers 0, but nothing is recorded and onAVRecordingStart is never called, unlike the
        // SDK's engine.
        return OK;
    }

    @Override
    public int stopAVRecording(long uid) {
        return OK;
    }

    @Override
    public int startAudioRecording() {
        // Answers 0 without recording; onAudioRecordingStart is never called.
        return OK;
    }

    @Override
    public int startAudioRecording(int sampleRate) {
        return OK;
    }

    @Override
    public int stopAudioRecording() {
        return OK;
    }

    // no frame is ever received, so there is nothing to take: the snapshot fails
    @Override
    public int takeSnapshot(final long uid) {
        post(h -> h.onTakeSnapshotResult(uid, false, null));
        return OK;
    }

    @Override
    public synchronized int startAudioMixing(String filePath, boolean playbackEnabled, boolean sendEnabled, int loopCount, float sendVolume) {
        // Only the path is kept, for the seek, pause and resume checks; no file is opened or
        // checked, and no mixing event or progress is reported.
        mixingPath = filePath;
        return OK;
    }

    @Override
    public int setAudioMixingPlaybackVolume(float volume) {
        return OK;
    }

    @Override
    public int setAudioMixingSendVolume(float volume) {
        return OK;
    }

    @Override
    public synchronized int seekAudioMixing(long position) {
        if (mixingPath == null) {
            return ILLEGAL_STATE;
        }
        return OK;
    }

    @Override
    public synchronized int stopAudioMixing() {
        mixingPath = null;
        return OK;
    }

    @Override
    public synchronized int resumeAudioMixing() {
        if (mixingPath == null) {
            return ILLEGAL_STATE;
        }
        return OK;
    }

    @Override
    public synchronized int pauseAudioMixing() {
        if (mixingPath == null) {
            return ILLEGAL_STATE;
        }
        return OK;
    }

    @Override
    public synchronized int preloadAudioEffect(int effectId, String path) {
        // The path is kept without loading the file, and onAudioEffectPreload is never called.
        audioEffects.put(effectId, path);
        return OK;
    }

    // only a preloaded effect can play
    @Override
    public synchronized int playAudioEffect(int effectId, int loopCount, boolean sendEnabled, float volume) {
        if (!audioEffects.containsKey(effectId)) {
            return ILLEGAL_STATE;
        }
        return OK;
    }

    @Override
    public int stopPlayAudioEffect(int effectId) {
        return OK;
    }

    @Override
    public synchronized int setExternalAudioSource(boolean enable) {
        externalAudioSource = enable;
        return OK;
    }

    // taken (and dropped: nothing is sent) only after setExternalAudioSource(true)
    @Override
    public synchronized int pushExternalAudioData(byte[] data, int size, int sampleRate, int channels, int bytesPerSample, boolean published) {
        return externalAudioSource ? OK : ILLEGAL_STATE;
    }

    @Override
    public synchronized int setExternalAudioMixingStream(boolean enable, boolean sendEnabled, boolean playEnabled) {
        externalMixingStream = enable;
        return OK;
    }

    @Override
    public synchronized int pushExternalAudioMixingStream(byte[] data, int size, int sampleRate, int channels) {
        return externalMixingStream ? OK : ILLEGAL_STATE;
    }

    @Override
    public int startPlayCapturedAudio() {
        return OK;
    }

    @Override
    public int stopPlayCapturedAudio() {
        return OK;
    }

    @Override
    public int setPlayCapturedAudioVolume(float volume) {
        return OK;
    }
}
