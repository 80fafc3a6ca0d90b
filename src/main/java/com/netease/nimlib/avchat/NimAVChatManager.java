package com.netease.nimlib.avchat;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.util.Pair;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.avchat.config.AVChatSupport;
import com.netease.nimlib.avchat.config.EncryptConfigs;
import com.netease.nimlib.avchat.config.RtcConfigBuilder;
import com.netease.nimlib.avchat.protocol.request.chat.ChatIdRequest;
import com.netease.nimlib.log.Logger;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.AVChatNetDetector;
import com.netease.nimlib.sdk.avchat.AVChatRoomServerCallback;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.AVChatStateObserverLite;
import com.netease.nimlib.sdk.avchat.IAVChatPlayAudioCallBack;
import com.netease.nimlib.sdk.avchat.IAVChatRemoteAudioCallBack;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatChannelInfo;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatControlEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatEngineConfig;
import com.netease.nimlib.sdk.avchat.model.AVChatLiveTaskConfig;
import com.netease.nimlib.sdk.avchat.model.AVChatNetworkProxy;
import com.netease.nimlib.sdk.avchat.model.AVChatNetworkStats;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;
import com.netease.nimlib.sdk.avchat.model.AVChatOnlineAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;
import com.netease.nimlib.sdk.avchat.model.AVChatServerAddresses;
import com.netease.nimlib.sdk.avchat.model.AVChatSessionStats;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;
import com.netease.nimlib.sdk.avchat.video.AVChatVideoCapturer;
import com.netease.nimlib.storage.config.ConfigManager;
import com.netease.nimlib.storage.config.ConfigType;
import com.netease.nimlib.task.TaskDispatcher;
import com.netease.nrtc.engine.rawapi.IRtcEngine;
import com.netease.nrtc.engine.rawapi.IRtcEventHandler;
import com.netease.nrtc.engine.rawapi.IRtcRoomServerHandler;
import com.netease.nrtc.engine.rawapi.RtcConfig;
import com.netease.nrtc.engine.rawapi.RtcNetworkProxy;
import com.netease.nrtc.engine.rawapi.RtcParameters;
import com.netease.nrtc.engine.rawapi.RtcPrivatizationConfig;
import com.netease.nrtc.engine.rawapi.RtcServerAddresses;
import com.netease.nrtc.sdk.audio.AudioFrame;
import com.netease.nrtc.sdk.common.VideoFilterParameter;
import com.netease.nrtc.sdk.common.VideoFrame;
import com.netease.nrtc.sdk.common.statistics.NetStats;
import com.netease.nrtc.sdk.common.statistics.RtcStats;
import com.netease.nrtc.sdk.common.statistics.SessionStats;
import com.netease.nrtc.video.render.IVideoRender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 实时音视频实现类
 */
public final class NimAVChatManager extends AVChatManager {
    /**
     * Asks the server for the accounts behind pendingUids and reposts itself every 1000 ms while
     * any uid is still pending; it is first posted 500 ms after an unmapped user joins and is
     * cancelled by clearCurrentChat.
     */
    private Runnable uidQueryTask;
    /**
     * Request started by call2. While it is non-null a second call2 or joinRoom2 is refused as
     * busy; hangUp2 with chat id 0 aborts it, and each of its callbacks sets it back to null.
     */
    private AbortableFuture<AVChatDataImpl> callFuture;
    /**
     * Request started by joinRoom2, used like callFuture: it blocks other calls and room joins
     * while pending, and leaveRoom2 aborts it.
     */
    private AbortableFuture<AVChatDataImpl> joinRoomFuture;
    /**
     * Null until enableRtc succeeds and again after disableRtc; almost every engine wrapper below
     * returns false, -1 or does nothing when it is null.
     */
    IRtcEngine engine;
    /**
     * Only stored here; joinChannel copies it into the RtcConfig, so a change takes effect on the
     * next channel join, not on the current one.
     */
    private AVChatNetworkProxy networkProxy;
    /**
     * The chat whose channel this device is in; null means idle and makes getCurrentChatId return
     * 0. It is assigned only in a signaling success callback that finds it null, and cleared by
     * clearCurrentChat.
     */
    AVChatDataImpl currentChat;
    /**
     * Rebuilt from scratch by every joinChannel; the value set here in the constructor is replaced
     * before any join.
     */
    RtcConfig rtcConfig;
    /**
     * Uids that joined the channel before their account was known; uidQueryTask sends this list to
     * the server. It is cleared when a new chat becomes current and in clearCurrentChat.
     */
    Vector<Long> pendingUids;
    /**
     * Per-uid queue of publish and subscribe callbacks that arrived before the uid had an account.
     * Every access synchronizes on this map; onUidMappingReceived replays and empties the queues,
     * onUserJoined drops the uid's queue, and joinChannel and clearCurrentChat clear it all.
     */
    private final HashMap<Long, ArrayList<Runnable>> pendingTasks;
    // account -> callback
    private final Map<String, IAVChatRemoteAudioCallBack> pendingRemoteAudioCallbacks;
    private final String tag = "AVChatManager";
    /**
     * Claimed with compareAndSet by accept2 and by the reject branch of hangUp2, and reset only in
     * clearCurrentChat; while it is set, accept2 returns without calling its callback at all.
     */
    private final AtomicBoolean requestInFlight;
    /**
     * The observer lists are CopyOnWriteArrayLists, so dispatch loops walk a snapshot and
     * observers may register or unregister from inside a callback without disturbing the loop.
     */
    private final List<Observer<AVChatData>> incomingCallObservers;
    /**
     * All entries receive state callbacks, but only the first registered entry is asked to filter
     * video and audio frames.
     */
    private final List<AVChatStateObserverLite> stateObservers;
    private final List<Observer<AVChatOnlineAckEvent>> onlineAckObservers;
    private final List<Observer<AVChatCommonEvent>> hangUpObservers;
    private final List<Observer<AVChatControlEvent>> controlObservers;
    private final List<Observer<AVChatCalleeAckEvent>> calleeAckObservers;
    /**
     * Receive the chat id when a TimeoutRunnable fires.
     */
    private final List<Observer<Long>> timeoutObservers;
    /**
     * Every chat this manager knows about (incoming, placed or joined), keyed by chat id; whether
     * it is empty decides in removeSession whether the remote signaling observers stay registered.
     */
    private final Map<Long, AVChatDataImpl> chatInfos;
    /**
     * With uidToAccount below, the two-way account/uid mapping of the current chat; both are
     * filled by onUidMappingReceived and emptied by clearCurrentChat.
     */
    private final Map<String, Long> accountToUid;
    private final Map<Long, String> uidToAccount;
    /**
     * Pending 45-second timeout runnables, one per chat that started one; removeTimeout finds them
     * by chat id.
     */
    private final List<TimeoutRunnable> timeoutTasks;
    /**
     * Chat ids already handled by postIncomingCall, so a repeated incoming notice for the same
     * chat does not register observers or start a second timeout.
     */
    private final List<Long> incomingChatIds;
    /**
     * Uid to account for recordings started through startAVRecording; the recording callbacks read
     * this instead of uidToAccount, so they can still name the account after clearCurrentChat
     * empties the mapping. Entries are only removed by disableRtc.
     */
    private final LongSparseArray<String> recordingAccounts;
    /**
     * Set from the join result in joinChannel and cleared by leaveChannel.
     */
    private boolean channelJoined;
    /**
     * elapsedRealtime at the start of call2, accept2 or joinRoom2, handed to engine.joinChannel
     * with the config.
     */
    private long callStartTime;
    /**
     * Turns true when the first timeout observer registers and is never set back to false in this
     * class; unregistering only cancels the timeouts already pending.
     */
    private boolean timeoutEnabled;
    /**
     * The four server recording fields are cached by applyLocalParameters; joinChannel passes the
     * three flags to the engine only when the built config has recording enabled, and the mode
     * unconditionally.
     */
    private boolean serverAudioRecord = false;
    private boolean serverVideoRecord = false;
    private boolean serverRecordSpeaker = false;
    private int serverRecordMode = 0;
    /**
     * Passed to joinChannelByName when joining a named room.
     */
    private boolean liveMode = false;
    /**
     * Bound to the main looper in the constructor, so every timer and the setAsMainArea result run
     * on the main thread.
     */
    Handler handler;
    Runnable keepCallingTask;
    IRtcEventHandler rtcEventHandler;
    /**
     * The six signaling observers below are registered and unregistered together by
     * observeRemoteEvents.
     */
    private Observer<Map<String, Long>> uidMappingObserver;
    private Observer<AVChatCalleeAckEvent> calleeAckObserver;
    private Observer<AVChatOnlineAckEvent> onlineAckObserver;
    private Observer<StatusCode> onlineStatusObserver;
    private Observer<AVChatCommonEvent> hangUpObserver;
    private Observer<AVChatControlEvent> controlObserver;
    /**
     * One wrapper reused for every filtered video frame to avoid an allocation per frame; an
     * observer that keeps a reference will see its fields overwritten by the next frame.
     */
    private AVChatVideoFrame cachedVideoFrame;

    /**
     * Only SingletonHolder calls this. The anonymous observers and runnables built here read the
     * handler field when they run, not when created, so assigning handler last is enough as long
     * as nothing is posted during construction.
     */
    private NimAVChatManager(Context context) {
        this.chatInfos = new ConcurrentHashMap<>();
        this.timeoutTasks = new CopyOnWriteArrayList<>();
        this.incomingChatIds = new ArrayList<>();
        this.accountToUid = new ConcurrentHashMap<>();
        this.uidToAccount = new ConcurrentHashMap<>();
        this.recordingAccounts = new LongSparseArray<>();
        this.requestInFlight = new AtomicBoolean(false);
        this.incomingCallObservers = new CopyOnWriteArrayList<>();
        this.stateObservers = new CopyOnWriteArrayList<>();
        this.onlineAckObservers = new CopyOnWriteArrayList<>();
        this.hangUpObservers = new CopyOnWriteArrayList<>();
        this.controlObservers = new CopyOnWriteArrayList<>();
        this.calleeAckObservers = new CopyOnWriteArrayList<>();
        this.timeoutObservers = new CopyOnWriteArrayList<>();
        this.rtcConfig = new RtcConfig();
        this.pendingUids = new Vector<>();
        this.pendingTasks = new HashMap<>();
        this.pendingRemoteAudioCallbacks = new HashMap<>();
        this.uidMappingObserver = new ChannelMemberObserver(this);

        /**
         * 被叫方接受通知
         */
        calleeAckObserver = new Observer<AVChatCalleeAckEvent>() {
            @Override
            public void onEvent(AVChatCalleeAckEvent event) {
                boolean agree = event.getEvent() == AVChatEventType.CALLEE_ACK_AGREE;
                if (agree) {
                    Logger.info(tag, "callee agree");
                } else {
                    Logger.info(tag, "callee not agree");
                }
                removeTimeout(event.getChatId());
                if (!agree) {
                    // 非接听状态的应答，将清除会话信息
                    removeSession(event.getChatId());
                }
                dispatchEvent(calleeAckObservers, event);
                Logger.info(tag, "received callee ack " + (agree ? "agree" : "reject"));
            }
        };

        /**
         * 在线端接受通知
         */
        onlineAckObserver = new Observer<AVChatOnlineAckEvent>() {
            @Override
            public void onEvent(AVChatOnlineAckEvent event) {
                // 清理session
                removeSession(event.getChatId());
                dispatchEvent(onlineAckObservers, event);
                Logger.info(tag, "received online client " + event.getClientType() + " ack " + (event.getEvent() == AVChatEventType.CALLEE_ONLINE_CLIENT_ACK_AGREE ? "agree" : "reject"));
            }
        };

        /**
         * 其他端登陆
         */
        onlineStatusObserver = new Observer<StatusCode>() {
            @Override
            public void onEvent(StatusCode code) {
                if (code.wontAutoLogin()) {
                    Logger.info(tag, "received kick out");
                    Logger.error(tag, "force interrupted!!");
                    clearTimeouts();
                    observeRemoteEvents(false);
                    clearCurrentChat();
                    Logger.info(tag, "leaveAndDestroyRtc");
                    try {
                        stopVideoPreview();
                        disableVideo();
                        leaveChannel();
                        disableRtc();
                    } catch (Exception e) {
                        Logger.warn(tag, "leaveAndDestroyRtc ex: " + e.getMessage());
                    }
                }
            }
        };

        /**
         * 对方挂断
         */
        hangUpObserver = new Observer<AVChatCommonEvent>() {
            @Override
            public void onEvent(AVChatCommonEvent event) {
                removeSession(event.getChatId());
                dispatchEvent(hangUpObservers, event);
                Logger.info(tag, "received hang up notification");
            }
        };

        /**
         * 收到控制通知
         */
        controlObserver = new Observer<AVChatControlEvent>() {
            @Override
            public void onEvent(AVChatControlEvent event) {
                Logger.info(tag, "received control notification " + event.getControlCommand());
                if (event.getControlCommand() == 9) {
                    for (Observer<AVChatCalleeAckEvent> calleeAckObserver : calleeAckObservers) {
                        calleeAckObserver.onEvent(new AVChatCalleeAckEvent(
                                AVChatEventType.CALLEE_ACK_BUSY,
                                new AVChatDataImpl(
                                        event.getChatId(),
                                        event.getAccount(),
                                        event.getChatType()
                                )
                        ));
                    }
                    removeSession(event.getChatId());
                    Logger.info(tag, " callee busy");
                } else {
                    dispatchEvent(controlObservers, event);
                }
            }
        };

        // Sends one keep-calling notice for the current chat, 5000 ms after call2 joins a chat
        // that has accounts; it first removes its own pending posts and sends nothing when there
        // is no chat or the account list is null or empty.
        keepCallingTask = new Runnable() {
            @Override
            public void run() {
                handler.removeCallbacks(keepCallingTask);
                if (currentChat == null
                        || currentChat.getAccounts() == null
                        || currentChat.getAccounts().isEmpty()) {
                    return;
                }
                NIMClient.getService(AVChatService.class)
                        .sendKeepCallingNotifyToIOS(currentChat)
                        .setCallback(new KeepCallingCallback(NimAVChatManager.this));
            }
        };

        // Example: uid 1001 joins with no account, so it is added and this task runs 500 ms later,
        // queries the mapping and keeps repeating every 1000 ms until pendingUids is empty or
        // clearCurrentChat removes it.
        uidQueryTask = new Runnable() {
            @Override
            public void run() {
                if (pendingUids.size() == 0) {
                    return;
                }
                NIMClient.getService(AVChatService.class)
                        .queryUserAccountUidMapping(currentChat.getSessionId(), pendingUids);
                handler.postDelayed(this, 1000);
            }
        };

        // Engine callbacks arrive with numeric uids; most handlers translate them through
        // uidToAccount and drop or queue the event when the uid has no account yet.
        rtcEventHandler = new IRtcEventHandler() {

            @Override
            public boolean onVideoFrameFilter(com.netease.nrtc.sdk.video.VideoFrame sourceFrame, com.netease.nrtc.sdk.video.VideoFrame[] dstFrames, VideoFilterParameter parameter) {
                // Only the first state observer may filter frames; with no observer the frame
                // passes (true).
                AVChatStateObserverLite observerLite = stateObservers.isEmpty() ? null : stateObservers.get(0);
                if (observerLite != null) {
                    return observerLite.onVideoFrameFilter(sourceFrame, dstFrames, parameter);
                } else {
                    return true;
                }
            }

            @Override
            public boolean onVideoFrameFilter(VideoFrame videoFrame, boolean maybeDualInput) {
                // Frame fields are copied into cachedVideoFrame, the observer may change them, and
                // they are copied back into the engine frame only when it returns true; when it
                // returns false the engine frame keeps its own fields and false is returned to the
                // engine.
                AVChatStateObserverLite observerLite = stateObservers.isEmpty() ? null : stateObservers.get(0);
                if (observerLite != null) {
                    if (cachedVideoFrame == null) {
                        cachedVideoFrame = new AVChatVideoFrame();
                    }
                    cachedVideoFrame.data = videoFrame.data;
                    cachedVideoFrame.dataMirror = videoFrame.dataMirror;
                    cachedVideoFrame.dataLen = videoFrame.dataLen;
                    cachedVideoFrame.format = videoFrame.format;
                    cachedVideoFrame.height = videoFrame.height;
                    cachedVideoFrame.rotation = videoFrame.rotation;
                    cachedVideoFrame.width = videoFrame.width;
                    cachedVideoFrame.dualInput = videoFrame.dualInput;

                    boolean filter = observerLite.onVideoFrameFilter(cachedVideoFrame, maybeDualInput);
                    if (filter) {
                        videoFrame.data = cachedVideoFrame.data;
                        videoFrame.dataMirror = cachedVideoFrame.dataMirror;
                        videoFrame.dataLen = cachedVideoFrame.dataLen;
                        videoFrame.format = cachedVideoFrame.format;
                        videoFrame.height = cachedVideoFrame.height;
                        videoFrame.rotation = cachedVideoFrame.rotation;
                        videoFrame.width = cachedVideoFrame.width;
                        videoFrame.dualInput = cachedVideoFrame.dualInput;
                    }
                    return filter;
                } else {
                    // 默认放行
                    return true;
                }

            }

            @Override
            public boolean onAudioFrameFilter(AudioFrame frame) {
                AVChatStateObserverLite observerLite = stateObservers.isEmpty() ? null : stateObservers.get(0);
                if (observerLite != null) {
                    // Unlike the video path, a new wrapper is made for every audio frame and
                    // nothing is copied back after the observer returns.
                    AVChatAudioFrame nimFrame = new AVChatAudioFrame(frame);
                    return observerLite.onAudioFrameFilter(nimFrame);
                } else {
                    // 默认放行
                    return true;
                }
            }

            @Override
            public void onFirstVideoFrameAvailable(long userID) {
                Logger.info(tag, "onFirstVideoFrameAvailable->" + userID);
                String account = uidToAccount.get(userID);
                if (TextUtils.isEmpty(account)) {
                    Logger.error(tag, "onFirstVideoFrameAvailable # account is null");
                    return;
                }
                for (AVChatStateObserverLite observer : stateObservers) {
                    observer.onFirstVideoFrameAvailable(account);
                }
            }

            @Override
            public void onReportSpeaker(int size, long uids[], int volume[], int mixedVolume) {
                Map<String, Integer> speakers = new HashMap<>();
                for (int i = 0; i < size; i++) {
                    long uid = uids[i];
                    String account = uidToAccount.get(uid);
                    if (!TextUtils.isEmpty(account)) {
                        speakers.put(account, volume[i]);
                    }
                }

                if (!speakers.isEmpty()) {
                    for (AVChatStateObserverLite observer : stateObservers) {
                        observer.onReportSpeaker(speakers, mixedVolume);
                    }
                }
            }

            @Override
            public void onJoinedChannel(int res, String channel, String uid, int elapsed) {
                Logger.info(tag, "onJoinedChannel, res=" + res + ", elapsed=" + elapsed);
                // Any result other than 200 removes the session (and leaves the channel) before
                // observers are told, so they already see no current chat.
                if (res != 200) {
                    // 创建、加入房间失败
                    removeSession(currentChat.getChatId());
                }
                for (AVChatStateObserverLite observer : stateObservers) {
                    observer.onJoinedChannel(res, channel, uid, elapsed);
                }
            }

            @Override
            public void onLiveEvent(int type) {
                Logger.error(tag, "onLiveEvent = " + type);
                for (AVChatStateObserverLite observer : stateObservers) {
                    observer.onLiveEvent(type);
                }
            }

            @Override
            public void onVideoFpsReported(long uid, int fps) {
                String account = uidToAccount.get(uid);
                if (!TextUtils.isEmpty(account)) {
                    for (AVChatStateObserverLite observer : stateObservers) {
                        observer.onVideoFpsReported(account, fps);
                    }
                }
            }

            @Override
            public void onNetworkQuality(long userID, int quality, NetStats stats) {
                Logger.info(tag, "onNetworkQuality->" + userID + '#' + quality);
                String account = uidToAccount.get(userID);
                if (!TextUtils.isEmpty(account)) {
                    AVChatNetworkStats nimStats = new AVChatNetworkStats();
                    nimStats.audioLostRate = stats.audioLostRate;
                    nimStats.videoLostRate = stats.videoLostRate;
                    nimStats.rtt = stats.rtt;
                    for (AVChatStateObserverLite observer : stateObservers) {
                        observer.onNetworkQuality(account, quality, nimStats);
                    }
                }
            }

            @Override
            public void onUserJoined(long userID) {
                synchronized (pendingTasks) {
                    pendingTasks.remove(userID);
                }
                String account = uidToAccount.get(userID);
                if (TextUtils.isEmpty(account)) {
                    Logger.warn(tag, "onUserJoin, id=" + userID + ", pending for account!");
                    pendingUids.add(userID);
                    // Removing and reposting restarts the 500 ms delay, so a burst of unmapped
                    // joins leads to one query 500 ms after the last of them.
                    handler.removeCallbacks(uidQueryTask);
                    handler.postDelayed(uidQueryTask, 500);
                } else {
                    Logger.info(tag, "onUserJoin, id=" + userID + ", account=" + account);
                    // 成员加入回调
                    for (AVChatStateObserverLite observer : stateObservers) {
                        observer.onUserJoined(account);
                    }
                }
            }

            @Override
            public void onAudioDeviceChanged(int device, Set<Integer> availableDevices, boolean disconnect) {
                Logger.info(tag, "onAudioOutputDeviceChanged->" + device);

                for (AVChatStateObserverLite observer : stateObservers) {
                    observer.onAudioDeviceChanged(device, availableDevices, disconnect);
                }
            }

            @Override
            public void onCallEstablished() {
                Logger.info(tag, "onCallEstablished");
                for (AVChatStateObserverLite observer : stateObservers) {
                    observer.onCallEstablished();
                }
            }

            @Override
            public void onDeviceEvent(int code, String desc) {
                Logger.info(tag, "onDeviceEvent->" + code + "#" + desc);
                for (AVChatStateObserverLite observer : stateObservers) {
                    observer.onDeviceEvent(code, desc);
                }
            }

            @Override
            public void onVideoFrameResolutionChanged(long userID, int width, int height, int rotate) {
                String account = uidToAccount.get(userID);
                if (!TextUtils.isEmpty(account)) {
                    for (AVChatStateObserverLite observer : stateObservers) {
                        observer.onVideoFrameResolutionChanged(account, width, height, rotate);
                    }
                }
            }

            @Override
            public void onVideoCapturerStarted(boolean success) {

            }

            @Override
            public void onVideoCapturerStopped() {

            }

            @Override
            public void onSessionStats(SessionStats stats) {
                AVChatSessionStats fork = AVChatSessionStats.fork(stats);
                for (AVChatStateObserverLite observer : stateObservers) {
                    observer.onSessionStats(fork);
                }
            }

            @Override
            public void onLeaveChannel(SessionStats stats) {
                Logger.error(tag, "onLeaveChannel");
                for (AVChatStateObserverLite observer : stateObservers) {
                    observer.onLeaveChannel();
                }
            }

            @Override
            public void onUserLeave(long userID, RtcStats rtcStats, int event) {
                String account = uidToAccount.get(userID);
                if (!TextUtils.isEmpty(account)) {
                    Logger.info(tag, "onUserLeave, id=" + userID + ", event=" + event + ", account=" + account);
                    for (AVChatStateObserverLite observer : stateObservers) {
                        observer.onUserLeave(account, event);
                    }
                } else {
                    Logger.warn(tag, "onUserLeave, id=" + userID + ", event=" + event + ", account=unknown!");
                }
                if (currentChat != null && !currentChat.isHandled()) {
                    leaveChannel();
                }
                removeRemoteAudioCallback(account);
            }

            @Override
            public void onUserMuteAudio(long userID, boolean mute) {

            }

            @Override
            public void onUserEnableVideo(long userID, boolean enable) {

            }

            @Override
            public void onUserMuteVideo(long userID, boolean mute) {

            }

            @Override
            public void onProtocolIncompatible(int status) {
                Logger.error(tag, "onProtocolIncompatible " + status);
                switch (status) {
                    case 0:
                        status = 11002;
                        break;
                    case 1:
                        status = 11003;
                        break;
                }
                for (AVChatStateObserverLite observer : stateObservers) {
                    observer.onProtocolIncompatible(status);
                }
            }

            @Override
            public void onDisconnectServer(int result) {
                Logger.error(tag, "onDisconnectServer " + result);
                switch (result) {
                    case 1:
                        result = 11001;
                        break;
                    case 2:
                        result = 11004;
                        break;
                    case 3:
                        result = 11005;
                        break;
                }
                for (AVChatStateObserverLite observer : stateObservers) {
                    observer.onDisconnectServer(result);
                }
            }

            @Override
            public void onPublishVideoResult(int result) {
                Logger.info(tag, "onPublishVideoResult , result : " + result);
                for (AVChatStateObserverLite observer : stateObservers) {
                    AVChatStateObserver stateObserver = observer instanceof AVChatStateObserver ? (AVChatStateObserver) observer : null;
                    if (stateObserver != null) {
                        stateObserver.onPublishVideoResult(result);
                    }
                }
            }

            @Override
            public void onUnpublishVideoResult(int result) {
                Logger.info(tag, "onUnpublishVideoResult , result : " + result);

                for (AVChatStateObserverLite observer : stateObservers) {
                    AVChatStateObserver stateObserver = observer instanceof AVChatStateObserver ? (AVChatStateObserver) observer : null;
                    if (stateObserver != null) {
                        stateObserver.onUnpublishVideoResult(result);
                    }
                }
            }

            @Override
            public void onSubscribeVideoResult(final long uid, final int type, final int ret) {
                final String account = uidToAccount.get(uid);
                Logger.info(tag, "onSubscribeVideoResult , account : " + account + " ,type : " + type + " ,ret : " + ret);
                if (TextUtils.isEmpty(account)) {
                    Runnable task = new Runnable() {
                        @Override
                        public void run() {
                            String account = uidToAccount.get(uid);
                            if (account == null) {
                                return;
                            }
                            Logger.info(tag, "run pending task , onSubscribeVideoResult , uid = " + uid + " , result = " + ret);

                            for (AVChatStateObserverLite observer : stateObservers) {
                                AVChatStateObserver stateObserver = observer instanceof AVChatStateObserver ? (AVChatStateObserver) observer : null;
                                if (stateObserver != null) {
                                    stateObserver.onSubscribeVideoResult(account, type, ret);
                                }
                            }
                        }
                    };

                    synchronized (pendingTasks) {
                        ArrayList<Runnable> tasks = pendingTasks.get(uid);
                        if (tasks == null) {
                            tasks = new ArrayList<>();
                            pendingTasks.put(uid, tasks);
                        }
                        // Appending at the current size keeps queued results in arrival order, the
                        // order in which they are replayed.
                        int index = tasks.size();
                        tasks.add(index, task);
                    }
                } else {
                    for (AVChatStateObserverLite observer : stateObservers) {
                        AVChatStateObserver stateObserver = observer instanceof AVChatStateObserver ? (AVChatStateObserver) observer : null;
                        if (stateObserver != null) {
                            stateObserver.onSubscribeVideoResult(account, type, ret);
                        }
                    }
                }
            }

            @Override
            public void onUnsubscribeVideoResult(final long uid, final int type, final int ret) {
                final String account = uidToAccount.get(uid);
                Logger.info(tag, "onUnsubscribeVideoResult , account : " + account + " ,type : " + type + " ,ret : " + ret);

                if (TextUtils.isEmpty(account)) {
                    Runnable task = new Runnable() {
                        @Override
                        public void run() {
                            String account = uidToAccount.get(uid);
                            if (account == null) {
                                return;
                            }
                            Logger.info(tag, "run pending task , onUnsubscribeVideoResult , uid = " + uid + " , result = " + ret);

                            for (AVChatStateObserverLite observer : stateObservers) {
                                AVChatStateObserver stateObserver = observer instanceof AVChatStateObserver ? (AVChatStateObserver) observer : null;
                                if (stateObserver != null) {
                                    stateObserver.onUnsubscribeVideoResult(account, type, ret);
                                }
                            }
                        }
                    };

                    synchronized (pendingTasks) {
                        ArrayList<Runnable> tasks = pendingTasks.get(uid);
                        if (tasks == null) {
                            tasks = new ArrayList<>();
                            pendingTasks.put(uid, tasks);
                        }
                        int index = tasks.size();
                        tasks.add(index, task);
                    }
                } else {
                    for (AVChatStateObserverLite observer : stateObservers) {
                        AVChatStateObserver stateObserver = observer instanceof AVChatStateObserver ? (AVChatStateObserver) observer : null;
                        if (stateObserver != null) {
                            stateObserver.onUnsubscribeVideoResult(account, type, ret);
                        }
                    }
                }
            }

            @Override
            public void onRemotePublishVideo(final long uid, final int[] layers) {
                final String account = uidToAccount.get(uid);
                Logger.info(tag, "onRemotePublishVideo , account : " + account);

                if (TextUtils.isEmpty(account)) {
                    Runnable task = new Runnable() {
                        @Override
                        public void run() {
                            String account = uidToAccount.get(uid);
                            if (account == null) {
                                return;
                            }
                            Logger.info(tag, "run pending task , onRemotePublishVideo , uid = " + uid);
                            for (AVChatStateObserverLite observer : stateObservers) {
                                AVChatStateObserver stateObserver = observer instanceof AVChatStateObserver ? (AVChatStateObserver) observer : null;
                                if (stateObserver != null) {
                                    stateObserver.onRemotePublishVideo(account, layers);
                                }
                            }
                        }
                    };
                    synchronized (pendingTasks) {
                        ArrayList<Runnable> tasks = pendingTasks.get(uid);
                        if (tasks == null) {
                            tasks = new ArrayList<>();
                            pendingTasks.put(uid, tasks);
                        }
                        int index = tasks.size();
                        tasks.add(index, task);
                    }
                } else {
                    for (AVChatStateObserverLite observer : stateObservers) {
                        AVChatStateObserver stateObserver = observer instanceof AVChatStateObserver ? (AVChatStateObserver) observer : null;
                        if (stateObserver != null) {
                            stateObserver.onRemotePublishVideo(account, layers);
                        }
                    }
                }
            }

            @Override
            public void onRemoteUnpublishVideo(final long uid) {
                final String account = uidToAccount.get(uid);
                Logger.info(tag, "onRemoteUnpublishVideo , account : " + account);

                if (TextUtils.isEmpty(account)) {
                    Runnable task = new Runnable() {
                        @Override
                        public void run() {
                            String account = uidToAccount.get(uid);
                            if ( account == null) {
                                return;
                            }

                            Logger.info(tag, "run pending task , onRemoteUnpublishVideo , uid = " + uid);
                            for (AVChatStateObserverLite observer : stateObservers) {
                                AVChatStateObserver stateObserver = observer instanceof AVChatStateObserver ? (AVChatStateObserver) observer : null;
                                if (stateObserver != null) {
                                    stateObserver.onRemoteUnpublishVideo(account);
                                }
                            }
                        }
                    };
                    synchronized (pendingTasks) {
                        ArrayList<Runnable> tasks = pendingTasks.get(uid);
                        if (tasks == null) {
                            tasks = new ArrayList<>();
                            pendingTasks.put(uid, tasks);
                        }
                        int index = tasks.size();
                        tasks.add(index, task);
                    }
                } else {
                    for (AVChatStateObserverLite observer : stateObservers) {
                        AVChatStateObserver stateObserver = observer instanceof AVChatStateObserver ? (AVChatStateObserver) observer : null;
                        if (stateObserver != null) {
                            stateObserver.onRemoteUnpublishVideo(account);
                        }
                    }
                }
            }

            @Override
            public void onSubscribeAudioResult(int ret) {
                Logger.info(tag, "onSubscribeAudioResult , ret : " + ret);

                for (AVChatStateObserverLite observer : stateObservers) {
                    AVChatStateObserver stateObserver = observer instanceof AVChatStateObserver ? (AVChatStateObserver) observer : null;
                    if (stateObserver != null) {
                        stateObserver.onSubscribeAudioResult(ret);
                    }
                }
            }

            @Override
            public void onUnsubscribeAudioResult(int ret) {
                Logger.info(tag, "onUnsubscribeAudioResult , ret : " + ret);

                for (AVChatStateObserverLite observer : stateObservers) {
                    AVChatStateObserver stateObserver = observer instanceof AVChatStateObserver ? (AVChatStateObserver) observer : null;
                    if (stateObserver != null) {
                        stateObserver.onUnsubscribeAudioResult(ret);
                    }
                }
            }

            @Override
            public void onTakeSnapshotResult(final long uid, final boolean success, final String filePath) {
                Logger.info(tag, "onTakeSnapshotResult->" + uid + '#' + success);
                String account = uidToAccount.get(uid);
                if (TextUtils.isEmpty(account)) {
                    Logger.error(tag, "onTakeSnapshotResult # account is null");
                    return;
                }

                for (AVChatStateObserverLite observer : stateObservers) {
                    AVChatStateObserver stateObserver = observer instanceof AVChatStateObserver ? (AVChatStateObserver) observer : null;
                    if (stateObserver != null) {
                        stateObserver.onTakeSnapshotResult(account, success, filePath);
                    }
                }
            }

            @Override
            public void onLowStorageSpaceWarning(final long availableSize) {
                Logger.info(tag, "onLowStorageSpaceWarning->availableSize:" + availableSize);

                for (AVChatStateObserverLite observer : stateObservers) {
                    AVChatStateObserver stateObserver = observer instanceof AVChatStateObserver ? (AVChatStateObserver) observer : null;
                    if (stateObserver != null) {
                        stateObserver.onLowStorageSpaceWarning(availableSize);
                    }
                }
            }

            @Override
            public void onAudioMixingEvent(final int event) {
                String msg = "";
                if (event == 3102) {
                    msg = "audio mixing error";
                } else if (event == 3104) {
                    msg = "audio mixing finished";
                }
                Logger.info(tag, "onAudioMixingEvent->" + event + '#' + msg);

                for (AVChatStateObserverLite observer : stateObservers) {
                    AVChatStateObserver stateObserver = observer instanceof AVChatStateObserver ? (AVChatStateObserver) observer : null;
                    if (stateObserver != null) {
                        stateObserver.onAudioMixingEvent(event);
                    }
                }
            }

            @Override
            public void onAudioMixingProgressUpdated(long currentTime, long totalTime) {
                for (AVChatStateObserverLite observer : stateObservers) {
                    AVChatStateObserver stateObserver = observer instanceof AVChatStateObserver ? (AVChatStateObserver) observer : null;
                    if (stateObserver != null) {
                        stateObserver.onAudioMixingProgressUpdated(currentTime, totalTime);
                    }
                }
            }

            @Override
            public void onAudioEffectPreload(final int effectId, final int result) {
                for (AVChatStateObserverLite observer : stateObservers) {
                    AVChatStateObserver stateObserver = observer instanceof AVChatStateObserver ? (AVChatStateObserver) observer : null;
                    if (stateObserver != null) {
                        stateObserver.onAudioEffectPreload(effectId, result);
                    }
                }
            }

            @Override
            public void onAudioEffectPlayEvent(final int effectId, final int event) {
                for (AVChatStateObserverLite observer : stateObservers) {
                    AVChatStateObserver stateObserver = observer instanceof AVChatStateObserver ? (AVChatStateObserver) observer : null;
                    if (stateObserver != null) {
                        stateObserver.onAudioEffectPlayEvent(effectId, event);
                    }
                }
            }

            @Override
            public void onConnectionTypeChanged(int newConnectionType) {
                Logger.info(tag, "onConnectionTypeChanged->" + newConnectionType);
                for (AVChatStateObserverLite observer : stateObservers) {
                    observer.onConnectionTypeChanged(newConnectionType);
                }
            }

            @Override
            public void onFirstVideoFrameRendered(long userId) {
                String account = uidToAccount.get(userId);
                if (!TextUtils.isEmpty(account)) {
                    for (AVChatStateObserverLite observer : stateObservers) {
                        observer.onFirstVideoFrameRendered(account);
                    }
                }
            }

            @Override
            public void onAVRecordingStart(long uid, String recordFd) {
                Logger.info(tag, "onAVRecordingStart , uid:" + uid + " , fileDir:" + recordFd);
                String account = recordingAccounts.get(uid);
                if (TextUtils.isEmpty(account)) {
                    Logger.error(tag, "onAVRecordingStart # account is null");
                    return;
                }

                for (AVChatStateObserverLite observer : stateObservers) {
                    AVChatStateObserver stateObserver = observer instanceof AVChatStateObserver ? (AVChatStateObserver) observer : null;
                    if (stateObserver != null) {
                        stateObserver.onAVRecordingStart(account, recordFd);
                    }
                }
            }

            @Override
            public void onAVRecordingCompletion(long uid, String recordFilePath) {
                Logger.info(tag, "onAVRecordingCompletion->" + "uid:" + uid + '#' + "filePath:" + recordFilePath);
                String account = recordingAccounts.get(uid);
                if (TextUtils.isEmpty(account)) {
                    Logger.error(tag, "onAVRecordingCompletion # account is null");
                    return;
                }

                for (AVChatStateObserverLite observer : stateObservers) {
                    AVChatStateObserver stateObserver = observer instanceof AVChatStateObserver ? (AVChatStateObserver) observer : null;
                    if (stateObserver != null){
                        stateObserver.onAVRecordingCompletion(account, recordFilePath);
                    }
                }
            }

            @Override
            public void onAudioRecordingStart(String fileDir) {
                Logger.info(tag, "onAudioRecordingStart , fileDir:" + fileDir);

                for (AVChatStateObserverLite observer : stateObservers) {
                    AVChatStateObserver stateObserver = observer instanceof AVChatStateObserver ? (AVChatStateObserver) observer : null;
                    if (stateObserver != null) {
                        stateObserver.onAudioRecordingStart(fileDir);
                    }
                }
            }

            @Override
            public void onAudioRecordingCompletion(String filePath) {
                Logger.info(tag, "onAudioRecordingCompletion->" + "filePath:" + filePath);

                for (AVChatStateObserverLite observer : stateObservers) {
                    AVChatStateObserver stateObserver = observer instanceof AVChatStateObserver ? (AVChatStateObserver) observer : null;
                    if (stateObserver != null) {
                        stateObserver.onAudioRecordingCompletion(filePath);
                    }
                }
            }

            @Override
            public void onReloginCallback(int msgAt, RtcConfig tempConfig) {
                if ( tempConfig != null && currentChat != null ) {
                    long curChatId = tempConfig.channel;
                    if ( curChatId == currentChat.getChatId() ) {
                        ReloginConfigCallback callback = new ReloginConfigCallback(NimAVChatManager.this,
                                new ChatIdRequest(currentChat.getChatId()),
                                tempConfig, msgAt);
                        TaskDispatcher.getInstance().execute(callback);
                    } else{
                        Logger.error(tag, "relogin callback , but not current , reason : " + msgAt);
                    }
                } else {
                    Logger.error(tag, "relogin callback , but not current , reason : " + msgAt);
                }
            }
        };
        // Uses the looper of the given context; a null context fails here with a
        // NullPointerException.
        this.handler = new Handler(context.getMainLooper());
    }

    /**
     * Registers or unregisters the six signaling observers as a group; call2, joinRoom2 and
     * postIncomingCall turn them on, removeSession turns them off when no chat info remains, and
     * the kick-out handler turns them off directly.
     */
    private void observeRemoteEvents(boolean enable) {
        Logger.info(tag, "register remote observer " + enable);
        NIMClient.getService(AVChatObserver.class)
                .observeCalleeAckNotification(calleeAckObserver, enable);
        NIMClient.getService(AVChatObserver.class)
                .observeHangUpNotification(hangUpObserver, enable);
        NIMClient.getService(AVChatObserver.class)
                .observeControlNotification(controlObserver, enable);
        NIMClient.getService(AuthServiceObserver.class)
                .observeOnlineStatus(onlineStatusObserver, enable);
        NIMClient.getService(AVChatObserver.class)
                .observeUserAccountUidMappingNotification(uidMappingObserver, enable);
        //注册在线端应答
        NIMClient.getService(AVChatObserver.class)
                .observeOnlineAckNotification(onlineAckObserver, enable);
    }

    /**
     * Check order: feature statistic, start time, platform support (-10), busy (9) when a chat is
     * current or a call or room join is pending, then engine presence (exception). Only then is
     * the call request sent.
     */
    @Override
    public void call2(final String account, final AVChatType chatType,
                      AVChatNotifyOption notifyOpt,
                      final AVChatCallback<AVChatData> callback) {

        if (notifyOpt != null && notifyOpt.forceKeepCalling) {
            recordFeatureStatistics("feature_statistics_keep_calling");
        }
        Logger.info(tag, "call2 " + threadInfo());
        callStartTime = SystemClock.elapsedRealtime();
        if (!AVChatSupport.isSupported()) {
            notifyFailed(callback, -10);
            return;
        }
        // A current chat, a pending call or a pending room join all count as busy, so at most one
        // of these is ever in progress.
        if (getCurrentChatId() != 0L || callFuture != null || joinRoomFuture != null) {
            notifyFailed(callback, 9);
            Logger.info(tag, "call2 busy");
            return;
        }


        if (engine == null) {
            Logger.error(tag, "call2 error, rtc engine is null");
            notifyException(callback, new RuntimeException("rtc engine is null, please call enableRtc()"));
            return;
        }

        // Signaling runs before any engine work; the engine channel is joined only after the
        // server returns the chat info.
        callFuture = NIMClient.getService(AVChatService.class)
                .call(account, chatType, notifyOpt,
                        ConfigProvider.getInstance().getConfig());
        callFuture.setCallback(new RequestCallback<AVChatDataImpl>() {
            @Override
            public void onSuccess(AVChatDataImpl chatInfo) {
                Logger.info(tag, "call2 onSuccess");
                // A null future means the pending call was already cleared, such as by hangUp2
                // with id 0, so a late result is ignored.
                if (callFuture == null) {
                    Logger.info(tag, "User has hangup");
                    return;
                }
                callFuture = null;

                if (chatInfo == null) {
                    Logger.info(tag, "call2 onSuccess，but info is null");
                    return;
                }

                // The chat is stored before the busy check, so a chat rejected as busy below
                // remains in chatInfos.
                chatInfos.put(chatInfo.getChatId(), chatInfo);

                // Another chat became current while the request was pending, for example an
                // accepted incoming call, so this one is reported as busy (9).
                if (currentChat != null) {
                    notifyFailed(callback, 9);
                    Logger.info(tag, "call2 failed，busy");
                } else {
                    // currentChat, the uid mapping, type and account are set first because
                    // joinChannel reads its channel name, ids and flags from currentChat.
                    currentChat = chatInfo;
                    pendingUids.clear();
                    onUidMappingReceived(chatInfo.getUidMap());
                    chatInfo.setChatType(chatType);
                    chatInfo.setAccount(account);
                    // 加入RTC
                    boolean joined = joinChannel();
                    Logger.info(tag, "joinChannel " + joined);
                    if (joined) {
                        observeRemoteEvents(true);

                        // Keep-calling notices are scheduled only when the chat lists at least one
                        // account.
                        if (currentChat.getAccounts() != null && currentChat.getAccounts().size() > 0) {
                            handler.postDelayed(keepCallingTask, 5000);
                        }

                        // The 45-second timeout is cancelled by a callee ack or by removeSession;
                        // if it fires first, TimeoutRunnable ends the session and tells timeout
                        // observers.
                        if (timeoutEnabled) {
                            TimeoutRunnable timeoutRunnable = new TimeoutRunnable(chatInfo.getChatId());
                            timeoutTasks.add(timeoutRunnable);
                            handler.postDelayed(timeoutRunnable, 45000);
                        }
                        notifySuccess(callback, chatInfo);
                        Logger.info(tag, "call success");
                    } else {
                        // A failed engine join tears the session down again and reports -1.
                        removeSession(chatInfo.getChatId());
                        notifyFailed(callback, -1);
                        Logger.info(tag, "call startEngine failed");
                    }
                }
            }

            @Override
            public void onFailed(int code) {
                callFuture = null;
                notifyFailed(callback, code);
                Logger.info(tag, "call failed " + code);
            }

            @Override
            public void onException(Throwable exception) {
                callFuture = null;
                notifyException(callback, exception);
                Logger.info(tag, "call ex " + exception.getMessage());
            }
        });
    }

    @Override
    public void accept2(final long chatId, final AVChatCallback<Void> callback) {
        Logger.info(tag, "accept2 " + chatId + threadInfo());
        callStartTime = SystemClock.elapsedRealtime();
        final AVChatDataImpl chat = chatInfos.get(chatId);
        if (chat == null) {
            notifyFailed(callback, -1);
            Logger.info(tag, "accept error, chat info is null ");
            return;
        }
        removeTimeout(chatId);
        // A non-empty session id marks a chat made by joinRoom2, which cannot be accepted like a
        // call.
        if (!TextUtils.isEmpty(chat.getSessionId())) {
            notifyFailed(callback, -2);
            Logger.info(tag, "accept error, chat is meeting ");
            return;
        }
        if (getCurrentChatId() != 0L) {
            notifyFailed(callback, 9);
            Logger.info(tag, "accept2 busy");
            return;
        }
        if (engine == null) {
            Logger.error(tag, "accept2 error, rtc engine is null");
            notifyException(callback,
                    new RuntimeException("rtc engine is null, please call enableRtc()"));
            return;
        }

        // Only one accept can be in flight; a second one returns without calling its callback, and
        // the flag is reset only when clearCurrentChat runs.
        if (!requestInFlight.compareAndSet(false, true)) {
            return;
        }

        // 控制服务器，确认接听
        NIMClient.getService(AVChatService.class)
                .accept(chat, ConfigProvider.getInstance().getConfig())
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        // 加入
                        chatInfos.put(chat.getChatId(), chat);
                        if (currentChat != null) {
                            notifyFailed(callback, 9);
                            Logger.error(tag, "accept2 chat failed!");
                        } else {
                            // accept2 does not call observeRemoteEvents; the incoming-call path
                            // has already registered the observers.
                            currentChat = chat;
                            pendingUids.clear();
                            onUidMappingReceived(chat.getUidMap());
                            // 加入RTC
                            boolean joined = joinChannel();
                            Logger.info(tag, "joinChannel " + joined);
                            if (joined) {
                                notifySuccess(callback, null);
                                Logger.info(tag, "accept success");
                            } else {
                                removeSession(chatId);
                                notifyFailed(callback, -1);
                                Logger.info(tag, "accept failed");
                            }
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        // 应答失败
                        removeSession(chatId);
                        notifyFailed(callback, code);
                        Logger.info(tag, "accept failed " + code);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        // 应答异常
                        removeSession(chatId);
                        notifyException(callback, exception);
                        Logger.info(tag, "accept exception " + exception.getMessage());
                    }
                });
    }

    @Override
    public void hangUp2(final long chatId, final AVChatCallback<Void> callback) {
        Logger.info(tag, "hangUp2 " + chatId + " " + threadInfo());
        if (chatId == 0L) {
            if (callFuture != null) {
                Logger.info(tag, "hang up before call has response, now abort call and hang up automatically");
                callFuture.setCallback(null);
                callFuture.abort();
                callFuture = null;
                notifySuccess(callback, null);
            } else {
                Logger.info(tag, "hang up error, Can not find call with ID 0");
                notifyException(callback, new RuntimeException("Can not find call with ID 0"));
            }
        } else {
            final AVChatDataImpl chat = chatInfos.get(chatId);
            if (chat == null) {
                notifySuccess(callback, null);
                // 无此会话
                Logger.info(tag, "hangUp2 error, chat info is null ");
                return;
            }

            if (!TextUtils.isEmpty(chat.getSessionId())) {
                notifyException(callback, new RuntimeException("hangUp2 error, chat is meeting "));
                Logger.info(tag, "hangUp2 error, chat is meeting ");
                return;
            }
            // A reject is sent only when the chat is marked ack-received and the in-flight flag
            // can be claimed; otherwise, including while an accept is pending, a plain hang-up is
            // sent.
            if (chat.isAckReceived() && requestInFlight.compareAndSet(false, true)) {
                // 已经接受到通过通知,拒绝
                NIMClient.getService(AVChatService.class).reject(chat,
                        ConfigProvider.getInstance().getConfig()).setCallback(new LoggingRequestCallback(callback, "reject"));
            } else {
                NIMClient.getService(AVChatService.class).hangUp(chatId)
                        .setCallback(new LoggingRequestCallback(callback, "hang up"));
            }
            // The local session is removed right away, without waiting for the server's reply to
            // the reject or hang-up.
            removeSession(chatId);
        }
    }

    /**
     * Adapts a signaling RequestCallback<Void> to the app's AVChatCallback and logs the outcome; a
     * null callback is allowed (the mute methods pass one) and an empty tag suppresses the log
     * line. Its own tag field shadows the outer one, hence the NimAVChatManager.this.tag
     * references.
     */
    private final class LoggingRequestCallback implements RequestCallback<Void> {

        private AVChatCallback<Void> callback;

        private String tag;

        LoggingRequestCallback(AVChatCallback<Void> callback, String tag) {
            this.callback = callback;
            this.tag = tag;
        }

        @Override
        public void onSuccess(Void param) {
            notifySuccess(callback, null);
            if (!TextUtils.isEmpty(tag)) {
                Logger.info(NimAVChatManager.this.tag, tag + " success");
            }
        }

        @Override
        public void onFailed(int code) {
            notifyFailed(callback, code);
            if (!TextUtils.isEmpty(tag)) {
                Logger.error(NimAVChatManager.this.tag, tag + " failed, code=" + code);
            }
        }

        @Override
        public void onException(Throwable exception) {
            notifyException(callback, exception);
            if (!TextUtils.isEmpty(tag)) {
                Logger.info(NimAVChatManager.this.tag, tag + " throws exception, e=" + exception.getMessage());
            }
        }

    }

    @Override
    public void sendControlCommand(final long chatId, final byte control, final AVChatCallback<Void> callback) {
        Logger.info(tag, "sendControlCommand " + chatId + "#" + control + threadInfo());
        if (chatId == 0L) {
            notifyFailed(callback, -1);
            Logger.info(tag, "sendControlCommand request failed, chatId error");
            return;
        }
        recordFeatureStatistics("feature_statistics_call_control");
        NIMClient.getService(AVChatService.class).sendControlCommand(chatId, control)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        notifySuccess(callback, null);
                        Logger.info(tag, "sendControlCommand request success");
                    }

                    @Override
                    public void onFailed(int code) {
                        notifyFailed(callback, code);
                        Logger.info(tag, "sendControlCommand request failed, code=" + code);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        notifyException(callback, exception);
                        Logger.info(tag, "sendControlCommand request throws exception, e=" + exception.getMessage());
                    }
                });

        if (control == 9) {
            removeSession(chatId);
        }
    }

    @Override
    public void createRoom(String roomName, String customInfo, final AVChatCallback<AVChatChannelInfo> callback) {
        createRoom(roomName, customInfo, null, callback);
    }

    @Override
    public void createRoom(String roomName, String customInfo, List<AVChatLiveTaskConfig> tasks, final AVChatCallback<AVChatChannelInfo> callback) {
        Logger.info(tag, "createRoom " + roomName + threadInfo());
        if (!AVChatSupport.isSupported()) {
            notifyFailed(callback, -10);
            return;
        }

        NIMClient.getService(AVChatService.class)
                .createChannelByName(roomName, true, customInfo, tasks)
                .setCallback(new RequestCallback<ChannelInfo>() {
                    @Override
                    public void onSuccess(ChannelInfo channelInfo) {
                        notifySuccess(callback, channelInfo);
                    }

                    @Override
                    public void onFailed(int code) {
                        notifyFailed(callback, code);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        notifyException(callback, exception);
                    }
                });
    }

    @Override
    public void joinRoom2(final String roomName, final AVChatType type,
                          final AVChatCallback<AVChatData> callback) {
        Logger.info(tag, "joinRoom2 " + roomName + threadInfo());
        callStartTime = SystemClock.elapsedRealtime();
        if (!AVChatSupport.isSupported()) {
            notifyFailed(callback, -10);
            return;
        }
        if (getCurrentChatId() != 0L || callFuture != null || joinRoomFuture != null) {
            notifyFailed(callback, 9);
            Logger.info(tag, "joinRoom2 busy");
            return;
        }
        if (engine == null) {
            Logger.error(tag, "joinRoom2 error, rtc engine is null");
            notifyException(callback, new RuntimeException("rtc engine is null, please call enableRtc()"));
            return;
        }

        joinRoomFuture = NIMClient.getService(AVChatService.class)
                .joinChannelByName(roomName, liveMode, ConfigProvider.getInstance().getConfig());
        joinRoomFuture.setCallback(new RequestCallback<AVChatDataImpl>() {

            @Override
            public void onSuccess(AVChatDataImpl chatInfo) {
                Logger.info(tag, "joinRoom2 onSuccess");
                // A null future means leaveRoom2 abandoned the join, so the result is dropped.
                if (joinRoomFuture == null) {
                    Logger.info(tag, "User has leave room");
                    return;
                }
                joinRoomFuture = null;
                chatInfos.put(chatInfo.getChatId(), chatInfo);
                if (currentChat != null) {
                    notifyFailed(callback, 9);
                    Logger.info(tag, "joinRoom2 failed");
                } else {
                    currentChat = chatInfo;
                    pendingUids.clear();
                    onUidMappingReceived(chatInfo.getUidMap());
                    currentChat.setChatType(type);
                    currentChat.setSessionId(roomName);

                    boolean ok = joinChannel();
                    if (ok) {
                        observeRemoteEvents(true);
                        notifySuccess(callback, chatInfo);
                        Logger.info(tag, "joinRoom2 success");
                    } else {
                        removeSession(chatInfo.getChatId());
                        notifyFailed(callback, -1);
                        Logger.info(tag, "joinRoom2 failed");
                    }
                }
            }

            @Override
            public void onFailed(int code) {
                joinRoomFuture = null;
                notifyFailed(callback, code);
                Logger.info(tag, "joinRoom2 failed " + code);
            }

            @Override
            public void onException(Throwable exception) {
                joinRoomFuture = null;
                notifyException(callback, exception);
                Logger.error(tag, "joinRoom2 failed " + exception.getMessage());
            }
        });
    }

    @Override
    public void leaveRoom2(final String roomName, final AVChatCallback<Void> callback) {
        Logger.info(tag, "leaveRoom2 " + roomName + threadInfo());
        if (TextUtils.isEmpty(roomName)) {
            notifyException(callback, new RuntimeException("leave room exception, room name is null"));
            return;
        }
        if (joinRoomFuture != null) {
            // 放弃加入
            joinRoomFuture.abort();
            joinRoomFuture.setCallback(null);
            joinRoomFuture = null;
        }
        if (currentChat == null || !roomName.equals(currentChat.getSessionId())) {
            Logger.info(tag, "leaveRoom " + roomName + "exception:room " + roomName + " not exist.");
            notifyException(callback, new RuntimeException("room " + roomName + " not exist."));
            return;
        }
        removeSession(currentChat.getChatId());
        notifySuccess(callback, null);
    }

    /**
     * 设置各种参数( key,value )
     * 设置前请了解字段意义，配错参数会引起问题
     * 无特殊需求请勿理会此方法
     *
     * @param parameters 参数(key,value)集合
     */
    @Override
    public void setParameters(AVChatParameters parameters) throws IllegalArgumentException {
        Logger.info(tag, "set parameters " + threadInfo());
        requireNonNull(engine, "rtc engine is null");
        applyLocalParameters(parameters);
        if (engine != null) {
            engine.setParameters(parameters.getRawParameters());
        }
    }

    /**
     * Unlike the public setters this needs no engine: the local cache is still updated, and the
     * engine call is skipped when it is null.
     */
    private <T> void setParameterInternal(AVChatParameters.Key<T> key, T value) throws IllegalArgumentException {
        AVChatParameters parameters = new AVChatParameters();
        parameters.set(key, value);
        applyLocalParameters(parameters);
        if (engine != null) {
            engine.setParameters(parameters.getRawParameters());
        }
    }

    /**
     * Only keys present in the raw parameters overwrite the cached values. Example: parameters
     * holding only the server audio record key set to true change serverAudioRecord and leave the
     * video, speaker, mode and live flags as they were.
     */
    private void applyLocalParameters(AVChatParameters parameters) {
        RtcParameters rawParameters = parameters.getRawParameters();
        if (rawParameters.containsKey("key_server_audio_record")) {
            serverAudioRecord = parameters.getBoolean(AVChatParameters.KEY_SERVER_AUDIO_RECORD);
        }
        if (rawParameters.containsKey("key_server_video_record")) {
            serverVideoRecord = parameters.getBoolean(AVChatParameters.KEY_SERVER_VIDEO_RECORD);
        }
        if (rawParameters.containsKey("key_server_record_speaker")) {
            serverRecordSpeaker = parameters.getBoolean(AVChatParameters.KEY_SERVER_RECORD_SPEAKER);
        }
        if (rawParameters.containsKey("key_server_record_mode")) {
            serverRecordMode = parameters.getInteger(AVChatParameters.KEY_SERVER_RECORD_MODE);
        }
        if (rawParameters.containsKey("key_session_live_mode")) {
            liveMode = parameters.getBoolean(AVChatParameters.KEY_SESSION_LIVE_MODE);
        }
    }

    @Override
    public <T> void setParameter(AVChatParameters.Key<T> key, T value) throws IllegalArgumentException {
        Logger.info(tag, "set parameters " + threadInfo());
        requireNonNull(engine, "rtc engine is null");
        setParameterInternal(key, value);
    }

    @Override
    public AVChatParameters getParameters(AVChatParameters parameters) {
        Logger.info(tag, "get parameters " + threadInfo());
        requireNonNull(engine, "rtc engine is null");
        if (engine != null) {
            AVChatParameters result = new AVChatParameters();
            result.setRawParameters(engine.getParameters(parameters == null ? null : parameters.getRawParameters()));
            return result;
        }
        return null;
    }

    @Override
    public <T> T getParameter(final AVChatParameters.Key<T> key) {
        AVChatParameters parameters = new AVChatParameters();
        parameters.setRequestKey(key);
        parameters = getParameters(parameters);
        if (parameters != null && parameters.containsKey(key)) {
            return parameters.get(key);
        } else {
            return null;
        }
    }

    @Override
    public void setNetworkProxy(AVChatNetworkProxy networkProxy) {
        this.networkProxy = networkProxy;
    }

    @Override
    public AVChatNetworkProxy getNetworkProxy() {
        return networkProxy;
    }

    /**
     * 配置是否实用外部音频输入
     * 该功能需要使用{@link #enableRtc}方法初始化rtc引擎后调用
     *
     * @param enable  是否使用
     * @return 是否设置成功
     */
    @Override
    public boolean setExternalAudioSource(boolean enable) {
        Logger.info(tag, "set external audio source " + threadInfo());
        // A return value of 0 from the engine means success; no engine gives false. The boolean
        // engine wrappers below map results the same way.
        return engine != null && engine.setExternalAudioSource(enable) == 0;
    }

    /**
     * 推送外部音频数据
     * 该功能需要使用{@link #setExternalAudioSource}方法打开之后调用。
     *
     * @param buffer          音频数据buffer
     * @param size            buffer长度
     * @param sampleRates     数据的采样率
     * @param numOfChannels   通道数量
     * @param bytesPerSample  采样字节数
     * @param streamPublished 是否是推送流
     * @return 推送结果，引擎未初始化时返回 -1
     * @throws NullPointerException
     * @throws IllegalArgumentException
     */
    @Override
    public int pushExternalAudioData(byte[] buffer, int size, int sampleRates, int numOfChannels, int bytesPerSample, boolean streamPublished) throws NullPointerException, IllegalArgumentException {
        // Returns the engine's own result code, or -1 without an engine.
        return engine != null ? engine.pushExternalAudioData(buffer, size, sampleRates, numOfChannels, bytesPerSample, streamPublished) : -1;
    }

    /**
     * 开启外部音频mix流
     *
     * @param enable 是否启用
     * @param sendFlag 是否向远端发送
     * @param playFlag 是否播放
     * @return 是否设置成功
     */
    @Override
    public boolean setExternalAudioMixingStream(boolean enable, boolean sendFlag, boolean playFlag) {
        Logger.info(tag, "set external audio mixing stream " + threadInfo());
        return engine != null && engine.setExternalAudioMixingStream(enable, sendFlag, playFlag) == 0;
    }

    /**
     * 推送external audio mixing stream到引擎
     *
     * @param buffer 音频数据buffer
     * @param size 音频数据长度
     * @param sampleRate 数据采样率
     * @param numOfChannels 通道数量
     * @return 推送结果，引擎未初始化时返回 -1
     */
    @Override
    public int pushExternalAudioMixingStream(byte[] buffer, int size, int sampleRate, int numOfChannels) {
        return engine != null ? engine.pushExternalAudioMixingStream(buffer, size, sampleRate, numOfChannels) : -1;
    }

    /**
     * 开始音视频混合录制
     *
     * @param account  要录制的用户账号
     * @return 是否设置成功
     */
    @Override
    public boolean startAVRecording(String account) {
        Logger.info(tag, "start av record" + threadInfo());
        Long uid = getUidByAccount(account);
        if (uid == null) {
            Logger.error(tag, "startAVRecording # account is null");
            return false;
        }

        boolean started = engine != null && engine.startAVRecording(uid) == 0;
        if (started) {
            recordingAccounts.put(uid, account);
        }
        return started;
    }

    /**
     * 停止音视频混合录制
     */
    @Override
    public boolean stopAVRecording(String account) {
        Logger.info(tag, "stop av record " + threadInfo());
        Long uid = getUidByAccount(account);
        if (uid == null) {
            Logger.error(tag, "stopAVRecording # account is null");
            return false;
        }
        return engine != null && engine.stopAVRecording(uid) == 0;
    }

    @Override
    public boolean startAudioRecording() {
        Logger.info(tag, "start audio record" + threadInfo());
        return null != engine && engine.startAudioRecording() == 0;
    }

    @Override
    public boolean startAudioRecording(int streamType) {
        Logger.info(tag, "start audio record" + threadInfo() + " type: " + streamType);
        return null != engine && engine.startAudioRecording(streamType) == 0;
    }

    @Override
    public boolean stopAudioRecording() {
        Logger.info(tag, "stop audio record" + threadInfo());
        return null != engine && engine.stopAudioRecording() == 0;
    }

    @Override
    public void muteLocalAudio(boolean mute) {
        Logger.info(tag, "mute local audio" + threadInfo());
        if (engine != null && currentChat != null) {
            engine.muteLocalAudioStream(mute);
            NIMClient.getService(AVChatService.class).sendControlCommand(
                    currentChat.getChatId(),
                    mute ? (byte) 2 :
                            (byte) 1).setCallback(
                    new LoggingRequestCallback(null, "mute local audio " + (mute ? "on" : "off")));
        }
    }

    @Override
    public void muteLocalVideo(boolean mute) {
        Logger.info(tag, "mute local video" + threadInfo());
        if (engine != null && currentChat != null) {
            engine.muteLocalVideoStream(mute);
            NIMClient.getService(AVChatService.class).sendControlCommand(currentChat.getChatId(), mute ? (byte) 4 : (byte) 3).setCallback(new LoggingRequestCallback(null, "mute local video " + (mute ? "on" : "off")));
        }
    }

    @Override
    public boolean enableAudienceRole(boolean enable) {
        Logger.info(tag, "enable audience role " + enable + threadInfo());
        return engine != null && engine.setRole(enable ? 1 : 0) == 0;
    }

    @Override
    public boolean isAudienceRole() {
        Logger.info(tag, "is audience role" + threadInfo());
        return engine != null && engine.getRole() == 1;
    }

    @Override
    public boolean isLocalAudioMuted() {
        Logger.info(tag, "is local audio muted" + threadInfo());
        return engine != null && engine.localAudioStreamMuted();
    }

    @Override
    public boolean isLocalVideoMuted() {
        Logger.info(tag, "is local video muted" + threadInfo());
        return engine != null && engine.localVideoStreamMuted();
    }

    @Override
    public void setSpeaker(boolean enable) {
        Logger.info(tag, "set speaker " + enable + threadInfo());
        if (engine == null) {
            return;
        }
        engine.setSpeakerphoneOn(enable);
    }

    @Override
    public boolean speakerEnabled() {
        Logger.info(tag, "speaker enabled" + threadInfo());
        return engine != null && engine.isSpeakerphoneOn();
    }

    @Override
    public void setMicrophoneMute(boolean enable) {
        Logger.info(tag, "set microphone mute " + enable + threadInfo());
        if (engine == null) {
            return;
        }
        engine.setMicrophoneMute(enable);

    }

    @Override
    public boolean isMicrophoneMute() {
        Logger.info(tag, "is microphone mute" + threadInfo());
        return engine != null && engine.isMicrophoneMute();
    }

    @Override
    public void muteRemoteAudio(String account, boolean mute) {
        Logger.info(tag, "mute remote audio " + mute + threadInfo());
        Long uid = getUidByAccount(account);
        if (uid == null) {
            Logger.error(tag, "muteRemoteAudio # account is null");
            return;
        }
        if (engine != null) {
            engine.muteRemoteAudioStream(uid, mute);
        }
    }

    @Override
    public void muteAllRemoteAudio(boolean mute) {
        Logger.info(tag, "mute all remote audio " + mute + threadInfo());
        if (engine != null) {
            engine.muteRemoteAudioStream(-1L, mute);
        }
    }

    @Override
    public void selectAudioDevice(int device) {
        Logger.info(tag, "selectAudioDevice " + device + threadInfo());
        if (engine != null) {
            engine.selectAudioDevice(device);
        }
    }

    @Override
    public void muteRemoteVideo(String account, boolean mute) {
        Logger.info(tag, "mute remote video " + mute + threadInfo());
        Long uid = getUidByAccount(account);
        if (uid == null) {
            Logger.error(tag, "muteRemoteVideo # account is null");
            return;
        }
        if (engine != null) {
            engine.muteRemoteVideoStream(uid, mute);
        }
    }

    @Override
    public boolean isRemoteAudioMuted(String account) {
        Logger.info(tag, "is remote audio muted " + account + threadInfo());
        Long uid = getUidByAccount(account);
        if (uid == null) {
            Logger.error(tag, "isRemoteAudioMuted # account is null");
            return false;
        }
        return engine != null && engine.remoteAudioStreamMuted(uid);
    }

    @Override
    public boolean isAllRemoteAudioMuted() {
        Logger.info(tag, "is all remote audio muted " + threadInfo());
        return engine != null && engine.remoteAudioStreamMuted(-1L);
    }

    @Override
    public boolean isRemoteVideoMuted(String account) {
        Logger.info(tag, "is remote video muted " + account + threadInfo());
        Long uid = getUidByAccount(account);
        if (uid == null) {
            Logger.error(tag, "isRemoteVideoMuted # account is null");
            return false;
        }
        return engine != null && engine.remoteVideoStreamMuted(uid);
    }

    @Override
    public void setAsMainArea(String account, final AVChatRoomServerCallback callback) {
        Logger.info(tag, "setAsMainArea " + account + threadInfo());

        Long uid = getUidByAccount(account);
        if (uid == null) {
            Logger.error(tag, "setAsMainArea # account is null");
            return;
        }
        if (engine != null) {
            engine.setAsMainArea(uid, new IRtcRoomServerHandler() {

                @Override
                public void onResult(final int code, final String msg) {
                    if (handler != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onResult(code, msg);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public boolean setupLocalVideoRender(IVideoRender surface, boolean zOrderOnTop, int scalingType) {
        Logger.info(tag, "setup local video render" + threadInfo());
        return engine != null && engine.setupLocalVideoRenderer(surface, scalingType, zOrderOnTop) == 0;
    }

    @Override
    public boolean setupRemoteVideoRender(String account, IVideoRender surface, boolean zOrderOnTop, int scalingType) {
        Logger.info(tag, "setup remote video render" + threadInfo());
        if (engine == null) {
            Logger.error(tag, "setupRemoteVideoRender error: engine is null");
            return false;
        }

        if (getUidByAccount(account) == null) {
            Logger.error(tag, "setupRemoteVideoRender error: find account is null");
            return false;
        }

        return engine != null && engine.setupRemoteVideoRenderer(surface, getUidByAccount(account), scalingType, zOrderOnTop) == 0;
    }

    @Override
    public boolean takeSnapshot(String account) {
        Logger.info(tag, "take snapshot " + threadInfo());
        Long uid = getUidByAccount(account);
        if (uid == null) {
            Logger.error(tag, "takeSnapshot # account is null");
            return false;
        }
        return engine != null && engine.takeSnapshot(uid) == 0;
    }

    // 开始混音
    @Override
    public boolean startAudioMixing(String path, boolean onlyMixer, boolean sync, int cycle, float sendVolume) {
        Logger.info(tag, "start audio mixing " + threadInfo());
        return engine != null && engine.startAudioMixing(path, onlyMixer, sync, cycle, sendVolume) == 0;
    }

    @Override
    public boolean setAudioMixingPlaybackVolume(float playbackVolume) {
        Logger.info(tag, "setAudioMixingPlaybackVolume： " + playbackVolume + "  " + threadInfo());
        return engine != null && engine.setAudioMixingPlaybackVolume(playbackVolume) == 0;
    }

    @Override
    public boolean setAudioMixingSendVolume(float sendVolume) {
        Logger.info(tag, "setAudioMixingSendVolume： " + sendVolume + "  " + threadInfo());
        return engine != null && engine.setAudioMixingSendVolume(sendVolume) == 0;
    }

    @Override
    public boolean seekAudioMixing(long position) {
        Logger.info(tag, "seekAudioMixing： " + position + "  " + threadInfo());
        return engine != null && engine.seekAudioMixing(position) == 0;
    }

    @Override
    public boolean stopAudioMixing() {
        Logger.info(tag, "stop audio mixing" + threadInfo());
        return engine != null && engine.stopAudioMixing() == 0;
    }

    @Override
    public boolean resumeAudioMixing() {
        Logger.info(tag, "resume audio mixing" + threadInfo());
        return engine != null && engine.resumeAudioMixing() == 0;
    }

    @Override
    public boolean pauseAudioMixing() {
        Logger.info(tag, "pause audio mixing" + threadInfo());
        return engine != null && engine.pauseAudioMixing() == 0;
    }

    @Override
    public void preloadAudioEffect(int effectId, String path) {
        Logger.info(tag, "preload audio effect" + threadInfo());
        if (engine != null) {
            engine.preloadAudioEffect(effectId, path);
        }
    }

    @Override
    public boolean playAudioEffect(int effectId, int cycle, boolean sync, float sendVolume) {
        Logger.info(tag, "play audio effect" + threadInfo());
        return engine != null && engine.playAudioEffect(effectId, cycle, sync, sendVolume) == 0;
    }

    @Override
    public boolean stopPlayAudioEffect(int effectId) {
        Logger.info(tag, "stop play audio effect" + threadInfo());
        return engine != null && engine.stopPlayAudioEffect(effectId) == 0;
    }

    @Override
    public boolean startPlayCapturedAudio() {
        Logger.info(tag, "start play capture audio " + threadInfo());
        return engine != null && engine.startPlayCapturedAudio() == 0;
    }

    @Override
    public boolean stopPlayCapturedAudio() {
        Logger.info(tag, "stop play capture audio " + threadInfo());
        return engine != null && engine.stopPlayCapturedAudio() == 0;
    }

    @Override
    public boolean setPlayCapturedAudioVolume(float capturedAudioVolume) {
        Logger.info(tag, "set play capture audio volume " + threadInfo());
        return engine != null && engine.setPlayCapturedAudioVolume(capturedAudioVolume) == 0;
    }

    @Override
    public int setAutoPublish(boolean autoPub, boolean autoSub) {
        Logger.info(tag, "setAutoPublish , pub : " + autoPub + ", sub : " + autoSub + threadInfo());
        if (engine == null) {
            return -1;
        } else {
            return engine.setAutoPublish(autoPub, autoSub);
        }
    }

    @Override
    public boolean isAutoPublishVideo() {
        Logger.info(tag, "isAutoPublishVideo " + threadInfo());
        return engine != null && engine.isAutoPublishVideo();
    }

    @Override
    public boolean isAutoSubscribeVideo() {
        Logger.info(tag, "isAutoSubscribeVideo " + threadInfo());
        return engine != null && engine.isAutoSubscribeVideo();
    }

    @Override
    public boolean isAutoSubscribeAudio() {
        Logger.info(tag, "isAutoSubscribeAudio " + threadInfo());
        return engine != null && engine.isAutoSubscribeAudio();
    }

    @Override
    public int setLocalVideoSimulcastModel(int streamMode) {
        Logger.info(tag, "setLocalVideoSimulcastModel , mode : " + streamMode + threadInfo());
        return engine != null ? engine.setLocalVideoSimulcastModel(streamMode) : -1;
    }

    @Override
    public int publishVideo() {
        Logger.info(tag, "publishVideo " + threadInfo());
        return engine != null ? engine.publishVideo() : -1;
    }

    @Override
    public int unpublishVideo() {
        Logger.info(tag, "unpublishVideo " + threadInfo());
        return engine != null ? engine.unpublishVideo() : -1;
    }

    @Override
    public int subscribeVideo(String account, int videoQuality) {
        Logger.info(tag, "subscribeVideo , account : " + account + " , type :" + videoQuality + threadInfo());
        Long uid = getUidByAccount(account);
        if (uid == null) {
            Logger.info(tag, "subscribe video , but find account is null , account = " + account);
            return -1;
        } else {
            return engine != null ? engine.subscribeVideo(uid, videoQuality) : -1;
        }
    }

    @Override
    public int unsubscribeVideo(String account) {
        Logger.info(tag, "unsubscribeVideo , account : " + account + threadInfo());
        Long uid = getUidByAccount(account);
        if (uid == null) {
            Logger.info(tag, "un subscribe video , but find account is null , account = " + account);
            return -1;
        } else {
            return engine!=null ? engine.unsubscribeVideo(uid) : -1;
        }
    }

    @Override
    public int subscribeActiveAudio() {
        Logger.info(tag, "subscribeActiveAudio " + threadInfo());
        return engine != null ? engine.subscribeActiveAudio() : -1;
    }

    @Override
    public int unsubscribeActiveAudio() {
        Logger.info(tag, "unsubscribeActiveAudio " + threadInfo());
        return engine != null ? engine.unsubscribeActiveAudio() : -1;
    }

    @Override
    public int setPublishFallbackOption(int option) {
        Logger.info(tag, "setPublishFallbackOption " + threadInfo());
        return engine != null ? engine.setPublishFallbackOption(option) : -1;
    }

    @Override
    public boolean registerRemoteAudioCallBack(String account, IAVChatRemoteAudioCallBack callback) {
        Logger.info(tag, "registerRemoteAudioCallBack，account : " + account + ", callback : " + callback + " , " + threadInfo());
        if (engine != null && !TextUtils.isEmpty(account)) {
            Long uid = getUidByAccount(account);
            if (callback == null) {
                removeRemoteAudioCallback(account);
                return uid == null || engine.registerRemoteAudioCallBack(uid, null);
            } else if (uid != null) {
                return engine.registerRemoteAudioCallBack(uid, new RemoteAudioCallbackAdapter(callback, account));
            } else {
                // A held callback is lost if joinChannel or clearCurrentChat clears the pending
                // map, or if a user leaves whose account is this one, before the mapping arrives.
                synchronized (pendingRemoteAudioCallbacks) {
                    pendingRemoteAudioCallbacks.put(account, callback);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean registerPlayAudioCallBack(IAVChatPlayAudioCallBack callback) {
        Logger.info(tag, "registerPlayAudioCallBack , callback : " + callback + " , " + threadInfo());
        return engine != null && engine.registerPlayAudioCallBack(callback);
    }

    /**
     * The notify helpers accept a null callback and then do nothing, so every public method may be
     * called without one.
     */
    private static <T> void notifySuccess(AVChatCallback<T> cb, T param) {
        if (cb != null) {
            cb.onSuccess(param);
        }
    }

    private static <T> void notifyFailed(AVChatCallback<T> cb, int code) {
        if (cb != null) {
            cb.onFailed(code);
        }
    }

    private static <T> void notifyException(AVChatCallback<T> cb, Throwable exception) {
        if (cb != null) {
            cb.onException(exception);
        }
    }

    @Override
    public void observeIncomingCall(Observer<AVChatData> observer, boolean register) {
        Logger.info(tag, "observeIncomingCall->" + observer + '#' + register + threadInfo());
        updateObservers(incomingCallObservers, observer, register);
    }

    @Override
    public void observeAVChatState(AVChatStateObserverLite state, boolean register) {
        Logger.info(tag, "observeAVChatState->" + state + '#' + register + threadInfo());
        if (state == null) {
            return;
        }
        if (register) {
            stateObservers.add(state);
        } else {
            stateObservers.remove(state);
        }
    }

    @Override
    public void observeCalleeAckNotification(Observer<AVChatCalleeAckEvent> observer, boolean register) {
        Logger.info(tag, "observeCalleeAckNotification->" + observer + '#' + register + threadInfo());
        updateObservers(calleeAckObservers, observer, register);
    }

    @Override
    public void observeOnlineAckNotification(Observer<AVChatOnlineAckEvent> observer, boolean register) {
        Logger.info(tag, "observeOnlineAckNotification->" + observer + '#' + register + threadInfo());
        updateObservers(onlineAckObservers, observer, register);
    }

    @Override
    public void observeHangUpNotification(Observer<AVChatCommonEvent> observer, boolean register) {
        Logger.info(tag, "observeHangUpNotification->" + observer + '#' + register + threadInfo());
        updateObservers(hangUpObservers, observer, register);
    }

    @Override
    public void observeControlNotification(Observer<AVChatControlEvent> observer, boolean register) {
        Logger.info(tag, "observeControlNotification->" + observer + '#' + register + threadInfo());
        updateObservers(controlObservers, observer, register);
    }

    @Override
    public void rate(int grade, String description) {
        if (engine != null) {
            engine.rate(grade, description);
        }
    }

    @Override
    public void observeTimeoutNotification(Observer<Long> observer, boolean register) {
        Logger.info(tag, "observeTimeoutNotification->" + observer + '#' + register + threadInfo());
        updateObservers(timeoutObservers, observer, register);
        if (register) {
            timeoutEnabled = true;
        } else {
            clearTimeouts();
        }
    }

    private static <T> void updateObservers(List<Observer<T>> list, Observer<T> observer, boolean register) {
        // A null observer is ignored; registering the same observer twice makes it receive each
        // event twice, and one unregister removes only one entry.
        if (list == null || observer == null) {
            return;
        }
        if (register) {
            list.add(observer);
        } else {
            list.remove(observer);
        }
    }

    private static <T> void dispatchEvent(List<Observer<T>> list, T event) {
        // Observers are called synchronously on the calling thread, in registration order.
        if (list == null || list.isEmpty()) {
            return;
        }
        for (Observer<T> o : list) {
            o.onEvent(event);
        }
    }

    private void removeSession(long chatId) {
        // Cancels the chat's timeout and forgets its info. The current chat is cleared and the
        // channel left when the id matches it or when there is no current chat. When no chat info
        // remains, every timeout is cancelled and the signaling observers unregistered. Example:
        // incoming chats 11 and 12, no current chat: removing 11 leaves the channel, but 12 still
        // keeps the observers registered.
        Logger.info(tag, "remove session " + chatId);

        removeTimeout(chatId);
        removeChatInfo(chatId);
        // 移除当前通话
        if (currentChat == null || currentChat.getChatId() == chatId) {
            clearCurrentChat();
            leaveChannel();
        }

        if (chatInfos.isEmpty()) {
            Logger.info(tag, "pending chat info is empty!");
            clearTimeouts();
            observeRemoteEvents(false);
        }
        // Long.valueOf selects List.remove(Object); passing the primitive long would not match
        // remove(int index) without a cast.
        incomingChatIds.remove(Long.valueOf(chatId));
    }

    /**
     * Runs on the main thread. The first notice for a chat id registers the signaling observers,
     * starts the 45-second timeout when enabled and records the id; every notice, repeats
     * included, stores the chat info and is dispatched to incoming-call observers.
     */
    public void postIncomingCall(final AVChatDataImpl chatInfo) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Logger.info(tag, "notify incoming call " + threadInfo());
                if (chatInfo == null) {
                    Logger.error(tag, "chat is null!");
                    return;
                }
                // 注册远程通知
                if (!incomingChatIds.contains(chatInfo.getChatId())) {
                    observeRemoteEvents(true);
                    // 记录
                    long chatId = chatInfo.getChatId();
                    if (timeoutEnabled) {
                        TimeoutRunnable timeoutRunnable = new TimeoutRunnable(chatId);
                        timeoutTasks.add(timeoutRunnable);
                        handler.postDelayed(timeoutRunnable, 45000);
                    }
                    incomingChatIds.add(chatInfo.getChatId());
                }
                chatInfos.put(chatInfo.getChatId(), chatInfo);
                dispatchEvent(incomingCallObservers, chatInfo);

                Logger.info(tag, "received incoming call, chat info = " + chatInfo.toString());
            }
        });
    }

    /**
     * Cancels and forgets the first pending timeout for the chat id; other chats' timeouts are
     * untouched.
     */
    private void removeTimeout(long chatId) {
        Logger.info(tag, "remove timeout: " + chatId);
        TimeoutRunnable timeout = null;
        for (TimeoutRunnable rb : timeoutTasks) {
            if (rb.chatId == chatId) {
                timeout = rb;
                break;
            }
        }
        if (timeout != null) {
            timeoutTasks.remove(timeout);
            handler.removeCallbacks(timeout);
        }
    }

    /**
     * Cancels every pending timeout callback on the handler before emptying the list.
     */
    private void clearTimeouts() {
        Logger.info(tag, "remove all timeout");
        for (TimeoutRunnable r : timeoutTasks) {
            handler.removeCallbacks(r);
        }
        timeoutTasks.clear();
    }

    /**
     * Fires 45 seconds after being posted; the session is removed before timeout observers are
     * told, so they see the chat already gone.
     */
    private final class TimeoutRunnable implements Runnable {
        private long chatId;

        TimeoutRunnable(long id) {
            this.chatId = id;
        }

        @Override
        public void run() {
            Logger.info(tag, "notify timeout [" + this.chatId + "]");
            removeSession(this.chatId);
            dispatchEvent(timeoutObservers, chatId);
        }
    }

    /**
     * Needs an engine and a current chat. Builds the config from the chat's channel and sound
     * names, its peer uid and chat id; the encrypt token is the decimal text of the chat id, so
     * chat id 123 gives the bytes of "123". Engine parameters come from isHandled, the cached
     * recording settings and, when it holds exactly two entries, the stored encrypt config. A
     * parameter exception is logged and the join still proceeds.
     */
    private boolean joinChannel() {
        Logger.info(tag, "join channel " + threadInfo());
        if (engine == null) {
            Logger.error(tag, "join channel error, rtc engine is null");
            return false;
        }
        if (currentChat == null) {
            Logger.error(tag, "join channel error, chat info is null");
            return false;
        }
        boolean ok = false;
        RtcConfigBuilder builder = new RtcConfigBuilder();
        builder.setChannelName(currentChat.getChannelName());
        builder.setSoundName(currentChat.getSoundName());
        rtcConfig = builder.build();
        rtcConfig.userId = currentChat.getPeerUid();
        rtcConfig.channel = currentChat.getChatId();
        rtcConfig.userType = 2;
        rtcConfig.peerUserType = 2;
        rtcConfig.encryptToken = Long.toString(currentChat.getChatId()).getBytes();
        rtcConfig.encrypt_type = 0;
        RtcParameters params = new RtcParameters();
        params.setBoolean("key_session_multi_mode", currentChat.isHandled());
        // Each server recording flag needs both the cached setting and recording enabled in the
        // built config; the record mode is sent regardless.
        params.setBoolean("key_server_audio_record", serverAudioRecord && builder.isRecordEnabled());
        params.setBoolean("key_server_video_record", serverVideoRecord && builder.isRecordEnabled());
        params.setBoolean("key_server_record_speaker", serverRecordSpeaker && builder.isRecordEnabled());
        params.setInteger("key_server_record_mode", serverRecordMode);
        HashMap<String, Object> encryptConfig = EncryptConfigs.load(NimCore.getContext());
        if (encryptConfig != null && encryptConfig.size() == 2) {
            params.setInteger("key_video_encrypt_type", (Integer) encryptConfig.get("nrtc_stream_enc_type"));
            params.setString("key_video_encrypt_key", (String) encryptConfig.get("nrtc_stream_enc_key"));
            Logger.info(tag, "inner test encrypt type " + encryptConfig.get("nrtc_stream_enc_type"));
        }

        try {
            engine.setParameters(params);
        } catch (Exception ex) {
            Logger.error(tag, "join channel, set parameters exception: " + ex.getMessage());
        }
        if (networkProxy != null) {
            RtcNetworkProxy proxy = new RtcNetworkProxy();
            proxy.scheme = networkProxy.scheme;
            proxy.userName = networkProxy.userName;
            proxy.userPassword = networkProxy.userPassword;
            proxy.host = networkProxy.host;
            proxy.port = networkProxy.port;
            rtcConfig.networkProxy = proxy;
        }
        try {
            // The engine returns 0 on success; an IllegalArgumentException from the engine counts
            // as a failed join.
            ok = engine.joinChannel(rtcConfig, callStartTime) == 0;
            channelJoined = ok;
        } catch (IllegalArgumentException e) {
            Logger.error(tag, "join channel exception: " + e.getMessage());
        }
        if (ok) {
            Logger.info(tag, "join  channel success, " + currentChat.toString());
        } else {
            Logger.error(tag, "join channel failed!!");
        }
        // Whether or not the join succeeded, queued uid tasks and pending remote audio callbacks
        // left over from earlier are discarded.
        clearPendingTasks();
        clearRemoteAudioCallbacks();
        return ok;
    }

    /**
     * Without an engine only a warning is logged; with one, channelJoined becomes false whatever
     * the engine returns.
     */
    private void leaveChannel() {
        Logger.info(tag, "leave channel " + threadInfo());
        if (engine != null) {
            boolean ok = engine.leaveChannel() == 0;
            channelJoined = false;
            Logger.info(tag, "leave channel " + ok);
        } else {
            Logger.warn(tag, "leave channel error, rtc engine is null!!");
        }
    }

    @Override
    public boolean enableVideo() {
        Logger.info(tag, "enable video " + threadInfo());
        if (engine == null) {
            Logger.error(tag, "rtc engine is null");
            return false;
        }
        engine.enableVideo();
        if (currentChat != null) {
            currentChat.setChatType(AVChatType.VIDEO);
        }
        return true;
    }

    @Override
    public boolean disableVideo() {
        Logger.info(tag, "disable video " + threadInfo());
        if (engine == null) {
            Logger.error(tag, "rtc engine is null");
            return false;
        }
        engine.disableVideo();
        if (currentChat != null) {
            currentChat.setChatType(AVChatType.AUDIO);
        }
        return true;
    }

    @Override
    public boolean setChannelProfile(int channelProfile) {
        Logger.info(tag, "setChannelProfile " + channelProfile + threadInfo());
        if (engine == null) {
            Logger.error(tag, "rtc engine is null");
            return false;
        }
        return engine.setChannelProfile(channelProfile) == 0;
    }

    @Override
    public boolean setVideoQualityStrategy(int strategy) {
        Logger.info(tag, "setVideoQualityStrategy " + strategy + threadInfo());
        if (engine == null) {
            Logger.error(tag, "rtc engine is null!!");
            return false;
        }
        return engine.setVideoQualityStrategy(strategy) == 0;
    }

    /**
     * Checks that the target object reference is not null.
     *
     * @param target       The target object reference to be checked for nullity
     * @param errorMessage the exception message to use if the check fails
     * @return The non-null target object reference
     * @throws NullPointerException if {@code target} is null
     */
    private static <T> T requireNonNull(T target, Object errorMessage) {
        if (target == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return target;
    }

    /**
     * 初始化音视频引擎
     *
     * @return 引擎是否初始化成功
     */
    @Override
    public boolean enableRtc() {
        return enableRtc(new AVChatEngineConfig.Builder().build());
    }

    /**
     * 初始化音视频引擎
     *
     * @param osType 系统类型
     * @return 引擎是否初始化成功
     */
    @Override
    public boolean enableRtc(int osType) {
        return enableRtc(new AVChatEngineConfig.Builder().osType(osType).build());
    }

    /**
     * 初始化音视频引擎
     *
     * @param serverAddresses 服务器通路系列地址
     *                        传入 null 表示使用私有化配置中的地址
     * @return 音视频引擎是否初始化成功
     */
    @Override
    public boolean enableRtc(AVChatServerAddresses serverAddresses) {
        return enableRtc(new AVChatEngineConfig.Builder().serverAddresses(serverAddresses).build());
    }

    /**
     * 初始化音视频引擎
     *
     * @param osType    系统类型
     * @param mediaType 是否低功耗模式
     * @return 音视频引擎是否初始化成功
     */
    @Override
    public boolean enableRtc(int osType, boolean mediaType) {
        return enableRtc(new AVChatEngineConfig.Builder().osType(osType).lowEnergy(mediaType).build());
    }

    /**
     * 初始化音视频引擎
     *
     * @param osType          系统类型
     * @param mediaType       是否低功耗模式
     * @param serverAddresses 服务器通路系列地址
     *                        传入 null 表示使用私有化配置中的地址
     * @return 音视频引擎是否初始化成功
     */
    @Override
    public boolean enableRtc(int osType, boolean mediaType, AVChatServerAddresses serverAddresses) {
        return enableRtc(new AVChatEngineConfig.Builder().osType(osType).lowEnergy(mediaType).serverAddresses(serverAddresses).build());
    }

    /**
     * 初始化音视频引擎
     *
     * @return 引擎是否初始化成功
     */
    @Override
    public boolean enableRtc(AVChatEngineConfig config) {
        Logger.info(tag, "enableRtc " + threadInfo());
        if (engine == null) {
            Context context = NimCore.getContext();
            if (context != null) {
                try {
                    String appkey = NimCore.getAppKey();
                    String logPath = ConfigManager.getInstance().getPath(ConfigType.TYPE_LOG);
                    boolean mediaType = config.isLowEnergy();
                    int osType = config.getOsType();
                    AVChatServerAddresses serverAddresses = config.getServerAddresses();
                    Context appContext = NimCore.getContext();
                    RtcServerAddresses rtcServerAddresses;
                    if (serverAddresses != null) {
                        rtcServerAddresses = new RtcServerAddresses();

                        rtcServerAddresses.compatServer = serverAddresses.compatServer;
                        rtcServerAddresses.functionServer = serverAddresses.functionServer;
                        rtcServerAddresses.netDetectServer = serverAddresses.netDetectServer;
                        rtcServerAddresses.roomServer = serverAddresses.roomServer;
                        rtcServerAddresses.statisticsServer = serverAddresses.statisticsServer;
                        rtcServerAddresses.nosLbsServer = serverAddresses.nosLbsServer;
                        rtcServerAddresses.nosDefaultUploadSever = serverAddresses.nosDefaultUploadSever;
                        rtcServerAddresses.nosTokenServer = serverAddresses.nosTokenServer;
                        rtcServerAddresses.reLoginConfigServer = serverAddresses.reLoginConfigServer;
                    } else {
                        rtcServerAddresses = RtcPrivatizationConfig.getServerAddress(appContext);
                    }

                    if (rtcServerAddresses != null) {
                        AVChatNetDetector.setCustomNetDetectServer(rtcServerAddresses.netDetectServer);
                    }

                    engine = IRtcEngine.create(context, appkey, logPath, mediaType, osType, rtcServerAddresses, rtcEventHandler);
                } catch (Exception e) {
                    Logger.error(tag, "rtc engine create throw exception, e=" + e.getMessage());
                }
            } else {
                Logger.warn(tag, "enable rtc error: applicationContext is null!!");
            }
        } else {
            Logger.warn(tag, "rtc engine is already enabled!!!");
        }
        return engine != null;
    }

    @Override
    public boolean disableRtc() {
        Logger.info(tag, "disable rtc " + threadInfo());
        if (engine != null) {
            engine.dispose();
            engine = null;
        } else {
            Logger.warn(tag, "rtc engine is already disabled!!!");
        }
        recordingAccounts.clear();
        return engine == null;
    }

    @Override
    public boolean setupVideoCapturer(AVChatVideoCapturer capturer) {
        Logger.info(tag, "setupVideoCapturer " + threadInfo());
        if (engine == null) {
            Logger.error(tag, "rtc engine is null");
            return false;
        }
        return engine.setupVideoCapturer(capturer.asVideoCapturer()) == 0;
    }

    @Override
    public boolean startVideoPreview() {
        Logger.info(tag, "start video preview " + threadInfo());
        if (engine == null) {
            Logger.error(tag, "rtc engine is null");
            return false;
        }
        return engine.startVideoPreview() == 0;
    }

    @Override
    public boolean stopVideoPreview() {
        Logger.info(tag, "stop video preview " + threadInfo());
        if (engine == null) {
            Logger.error(tag, "rtc engine is null");
            return false;
        }
        return engine.stopVideoPreview() == 0;
    }

    private void removeChatInfo(long chatId) {
        Logger.info(tag, "remove chat info " + chatId);
        chatInfos.remove(chatId);
    }

    /**
     * Cancels the keep-calling and uid query timers, empties the uid mappings, queued tasks and
     * pending audio callbacks, drops the current chat and releases requestInFlight, which is reset
     * nowhere else. It does not leave the channel; removeSession and the kick-out handler do that
     * separately.
     */
    private void clearCurrentChat() {
        Logger.info(tag, "remove current chat info");
        if (keepCallingTask != null) {
            handler.removeCallbacks(keepCallingTask);
        }
        if (uidQueryTask != null) {
            handler.removeCallbacks(uidQueryTask);
        }
        pendingUids.clear();
        accountToUid.clear();
        uidToAccount.clear();
        clearPendingTasks();
        clearRemoteAudioCallbacks();
        currentChat = null;
        requestInFlight.set(false);
    }

    /** False, with the message logged, when there is no current chat. */
    boolean checkCurrentChat(String message) {
        if (currentChat == null) {
            Logger.error(tag, message);
            return false;
        }
        return true;
    }

    @Override
    public long getCurrentChatId() {
        return currentChat == null ? 0L : currentChat.getChatId();
    }


    @Override
    public Long getUidByAccount(String account) {
        if (account == null) {
            return null;
        }
        return accountToUid.get(account);
    }

    /**
     * Adds every pair in both directions, then replays the queued tasks of all mapped uids (not
     * only the new ones) in arrival order while holding the pendingTasks lock, emptying their
     * lists. Held remote audio callbacks whose account now has a uid are registered with the
     * engine and removed from the pending map. Example: a queued subscribe result for uid 5 runs
     * when a map containing uid 5 arrives.
     */
    void onUidMappingReceived(Map<String, Long> maping) {
        accountToUid.putAll(maping);
        for (String account : maping.keySet()) {
            Long uid = maping.get(account);
            uidToAccount.put(uid, account);
        }
        synchronized (pendingTasks) {
            Set<Long> uids;
            if (!pendingTasks.isEmpty()) {
                uids = uidToAccount.keySet();
                for (Long uid : uids) {
                    ArrayList<Runnable> actions = pendingTasks.get(uid);
                    if (actions != null && !actions.isEmpty()) {
                        for (Runnable callback : actions) {
                            callback.run();
                        }
                        actions.clear();
                    }
                }
            }
        }

        synchronized (pendingRemoteAudioCallbacks) {
            if (pendingRemoteAudioCallbacks.isEmpty()) {
                return;
            }
            Iterator<Map.Entry<String, IAVChatRemoteAudioCallBack>> iter = pendingRemoteAudioCallbacks.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, IAVChatRemoteAudioCallBack> entry = iter.next();
                Long uid = getUidByAccount(entry.getKey());
                if (uid != null) {
                    // Pending callbacks are only stored by registerRemoteAudioCallBack while an
                    // engine exists, and this registration calls the engine without checking it.
                    engine.registerRemoteAudioCallBack(uid, new RemoteAudioCallbackAdapter(entry.getValue(), entry.getKey()));
                    iter.remove();
                }
            }
        }
    }

    /**
     * Synchronizes on the map, as every other access to pendingTasks does.
     */
    private void clearPendingTasks() {
        synchronized (pendingTasks) {
            pendingTasks.clear();
        }
    }

    /**
     * Affects only callbacks still waiting for a uid; callbacks already registered with the engine
     * are not touched.
     */
    private void removeRemoteAudioCallback(String account) {
        if (TextUtils.isEmpty(account)) {
            return;
        }
        synchronized (pendingRemoteAudioCallbacks) {
            pendingRemoteAudioCallbacks.remove(account);
        }
    }

    private void clearRemoteAudioCallbacks() {
        synchronized (pendingRemoteAudioCallbacks) {
            pendingRemoteAudioCallbacks.clear();
        }
    }

    //***********************************  debug  ***************************************
    private static String threadInfo() {
        return " @[name=" + Thread.currentThread().getName() + ", id=" + Thread.currentThread().getId() + "]";
    }

    /**
     * Sends the action, paired with "none", through setParameterInternal, so nothing reaches an
     * engine when there is none; the local parameter cache ignores this key.
     */
    private void recordFeatureStatistics(final String action) {
        if (TextUtils.isEmpty(action)) {
            return;
        }
        setParameterInternal((AVChatParameters.Key<Object>) AVChatParameters.Key.createSpecializedKey("key_sdk_feature_statistics"), Pair.create(action, "none"));
    }

    /**
     * 单例持有
     */
    public static final class SingletonHolder {
        public static final NimAVChatManager instance = new NimAVChatManager(NimCore.getContext());
    }
}
