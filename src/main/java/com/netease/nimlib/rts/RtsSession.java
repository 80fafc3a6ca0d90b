/*
 * Drives one real-time session through its whole life: creating, joining, accepting or receiving
 * it, and ending it by hang-up, timeout or kick-out. It sits on a data-tunnel engine (RtsEngine)
 * and an audio engine (IRtcEngine). Requests go through RTSService, and their callbacks store the
 * SessionInfo, subscribe to session events and login status, and start the channels. For a join
 * the channels start at once, for an incoming call after accept, and for an outgoing call when the
 * callee agrees. Timeouts, keep-calling resends and user-id queries are Runnables posted on a
 * main-looper Handler. closeSession cancels them all, unsubscribes, closes both engines and clears
 * the state. Engine callbacks turn numeric user ids back into accounts through accountIdMap and
 * pass the results to the registered observers.
 */
package com.netease.nimlib.rts;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.log.Logger;
import com.netease.nimlib.rts.protocol.packet.response.model.ChannelInfo;
import com.netease.nimlib.rts.config.RtcConfigBuilder;
import com.netease.nimlib.rts.internal.RtsConfig;
import com.netease.nimlib.rts.internal.RtsConnectionCallback;
import com.netease.nimlib.rts.internal.RtsEngine;
import com.netease.nimlib.storage.config.ConfigManager;
import com.netease.nimlib.storage.config.ConfigType;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.rts.RTSCallback;
import com.netease.nimlib.sdk.rts.RTSChannelStateObserver;
import com.netease.nimlib.sdk.rts.constant.RTSEventType;
import com.netease.nimlib.sdk.rts.constant.RTSTimeOutEvent;
import com.netease.nimlib.sdk.rts.constant.RTSTunnelType;
import com.netease.nimlib.sdk.rts.model.RTSCalleeAckEvent;
import com.netease.nimlib.sdk.rts.model.RTSCommonEvent;
import com.netease.nimlib.sdk.rts.model.RTSControlEvent;
import com.netease.nimlib.sdk.rts.model.RTSData;
import com.netease.nimlib.sdk.rts.model.RTSNetworkProxy;
import com.netease.nimlib.sdk.rts.model.RTSNotifyOption;
import com.netease.nimlib.sdk.rts.model.RTSOnlineAckEvent;
import com.netease.nimlib.sdk.rts.model.RTSOptions;
import com.netease.nimlib.sdk.rts.model.RTSTunData;
import com.netease.nrtc.engine.rawapi.IRtcEngine;
import com.netease.nrtc.engine.rawapi.IRtcEventHandler;
import com.netease.nrtc.engine.rawapi.RtcConfig;
import com.netease.nrtc.engine.rawapi.RtcNetworkProxy;
import com.netease.nrtc.engine.rawapi.RtcParameters;
import com.netease.nrtc.sdk.audio.AudioFrame;
import com.netease.nrtc.sdk.common.VideoFilterParameter;
import com.netease.nrtc.sdk.common.VideoFrame;
import com.netease.nrtc.sdk.common.statistics.NetStats;
import com.netease.nrtc.sdk.common.statistics.RtcStats;
import com.netease.nrtc.sdk.common.statistics.SessionStats;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One instance serves one local session id. It is built through create and removes itself from the
 * SessionParams store in closeSession.
 */
final class RtsSession {

    final private String logTag = "Session";

    /**
     * Registry keyed by localSessionId; closeSession removes this instance from it first, before
     * any other teardown.
     */
    private SessionParams sessionStore;
    private String localSessionId;
    /**
     * Null whenever no session is active, and most entry points check it before doing anything. It
     * is package-visible so KeepCallingCallback can read it and update the keep-calling targets on
     * it.
     */
    SessionInfo sessionInfo;
    /**
     * Built on the main looper in the constructor, so every timeout, keep-calling and user-query
     * task posted here runs on the main thread.
     */
    Handler mainHandler;
    /**
     * Pending create or join request. It is kept so hangUp and leaveSession can abort it before
     * the server answers, and every callback of that request sets it back to null.
     */
    private AbortableFuture<SessionInfo> joinFuture;

    /**
     * Delay in ms before the first keep-calling resend after a successful startSession.
     */
    private final int keepCallingIntervalMs = 5000;
    /**
     * An outgoing call waits 40 000 ms for a callee ack before outgoingTimeoutTask hangs it up.
     */
    private final int outgoingTimeoutMs = 40000;
    /**
     * An incoming call may stay unanswered for 40 000 ms before incomingTimeoutTask closes it.
     */
    private final int incomingTimeoutMs = 40000;

    /**
     * Maps an account to the numeric user id that both engines report. Lookups by id scan all
     * entries linearly. Being concurrent, the map can be iterated in engine callbacks while
     * session events add entries.
     */
    private Map<String, Long> accountIdMap = new ConcurrentHashMap<>();
    /**
     * Ids that joined the data tunnel before their account was known. userQueryTask keeps asking
     * the server for them, and a NOTIFY_ACCOUNT_ID_MAPPING event removes the ids it resolves.
     */
    private List<Long> pendingUserIds = new Vector<>();
    private RTSNetworkProxy networkProxy;
    private RTSOptions options;
    /**
     * True only from receiveIncomingSession until resetSessionState. hangUp uses it to choose
     * between rejecting the call and hanging it up.
     */
    private boolean incoming = false;
    /**
     * Set only by joinSession. It disables acceptSession and hangUp and changes which event marks
     * the data channel established.
     */
    private boolean multiUser = false;
    /**
     * Set once, on the first data-channel establishment, so onChannelEstablished for DATA fires
     * only once. hangUp also reads it as a sign that the call is connected.
     */
    private boolean channelEstablished = false;

    /**
     * Unlike the Observer lists below, this list is iterated directly in the engine callbacks,
     * without the copy that notifyObservers makes.
     */
    private List<RTSChannelStateObserver> channelStateObservers = new ArrayList<>(1);
    private List<Observer<RTSCalleeAckEvent>> calleeAckObservers = new ArrayList<>();
    private List<Observer<RTSOnlineAckEvent>> onlineAckObservers = new ArrayList<>();
    private List<Observer<RTSCommonEvent>> hangUpObservers = new ArrayList<>();
    private List<Observer<RTSControlEvent>> controlObservers = new ArrayList<>();
    private List<Observer<RTSTimeOutEvent>> timeoutObservers = new ArrayList<>();
    private List<Observer<RTSTunData>> tunDataObservers = new ArrayList<>();

    // rtc
    private IRtcEngine rtcEngine;
    private RtcConfig rtcConfig = new RtcConfig();
    /**
     * Becomes true in onCallEstablished. Until then, mute and speaker requests are only recorded
     * in the pending fields.
     */
    private boolean rtcReady = false;
    /**
     * -1 means nothing is pending, 0 means off and 1 means on. onCallEstablished applies the value
     * and then resets it to -1.
     */
    private byte pendingSpeakerState = -1;
    private byte pendingMuteState = -1;

    // rts engine
    private RtsEngine rtsEngine;
    private RtsConfig rtsConfig;

    /**
     * The Handler takes the context's main looper, which fixes the thread for all posted tasks.
     */
    private RtsSession(Context context, String localSessionId, SessionParams sessionStore) {
        this.mainHandler = new Handler(context.getMainLooper());
        this.localSessionId = localSessionId;
        this.sessionStore = sessionStore;
    }

    /**
     * Uses the application context held by NimCore, so callers only supply the id and the store.
     */
    static RtsSession create(String localSessionId, SessionParams sessionStore) {
        return new RtsSession(NimCore.getContext(), localSessionId, sessionStore);
    }

    final void setNetworkProxy(RTSNetworkProxy networkProxy) {
        this.networkProxy = networkProxy;
    }

    /**
     * Returns false when there is no engine, when a named account is not in accountIdMap, or when
     * the session has no DATA tunnel. A null account sends with target id 0. Example: if "b" maps
     * to 42, the data goes to 42; for an unknown "c" it returns false and nothing is sent.
     */
    final boolean sendTunData(RTSTunData data) {
        if (rtsEngine == null)
            return false;

        boolean success = true;
        long account = 0;
        if (data.getAccount() != null) {
            success = accountIdMap.containsKey(data.getAccount());
            if (success)
                account = accountIdMap.get(data.getAccount());
        }

        if (success && hasDataTunnel()) {
            success = rtsEngine.sendData(data.getData(), data.getLength(), account);
        } else {
            success = false;
        }
        return success;
    }

    /**
     * Joins a multi-user session. The mode flags are set before the request is sent. On success
     * the tunnel list is forced to DATA only with no peer account, and the data engine starts
     * immediately rather than after an ack.
     */
    final void joinSession(final RTSCallback<RTSData> callback, boolean recordData) {
        Logger.info(logTag, "joinSession called");
        incoming = false;
        multiUser = true;

        // Only a true recordData replaces options; false keeps whatever options were already set.
        if (recordData)
            this.options = new RTSOptions().setRecordDataTun(recordData);

        joinFuture = NIMClient.getService(RTSService.class).joinSession2(localSessionId);
        joinFuture.setCallback(new RequestCallback<SessionInfo>() {
            @Override
            public void onSuccess(SessionInfo sessionInfo) {
                // Cleared first so a later hangUp or leaveSession cannot abort a request that has
                // already finished.
                joinFuture = null;

                sessionInfo.setLocalSessionId(localSessionId);
                sessionInfo.setTunnelTypes(Collections.singletonList(RTSTunnelType.DATA));
                sessionInfo.setAccount((String) null);
                setSessionInfo(sessionInfo);

                // Subscriptions start only after the server accepts the join, so events for a join
                // that failed are never observed.
                NIMClient.getService(RTSObserver.class).observeEvent(sessionEventObserver, true);
                NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusObserver, true);

                // The callback gets success only when the data engine also starts, not merely when
                // the server replies.
                if (startRts()) {
                    notifySuccess(callback, sessionInfo);
                    Logger.info(logTag, "joinSession success");
                } else {
                    notifyFailed(callback, -1);
                    Logger.info(logTag, "joinSession failed");
                }

            }

            @Override
            public void onFailed(int code) {
                joinFuture = null;
                // closeSession removes this instance from the store. resetSessionState returns
                // early here because sessionInfo was never set.
                closeSession();

                notifyFailed(callback, code);
                Logger.info(logTag, "joinSession failed " + code);
            }

            @Override
            public void onException(Throwable exception) {
                joinFuture = null;
                closeSession();

                notifyException(callback, exception);
            }
        });
    }

    /**
     * Works only for sessions joined through joinSession. It sends nothing to the server: it
     * aborts a pending join, closes everything locally and reports success.
     */
    final boolean leaveSession(RTSCallback<Void> callback) {
        Logger.info(logTag, "leaveSession");
        if (!checkSessionInfo(callback, "current session info is null when invoke leaveSession")) {
            return false;
        }

        if (!multiUser) {
            notifyException(callback, new RuntimeException("leaveSession only work in multi user session!"));
            return false;
        }

        if (joinFuture != null) {
            Logger.info(logTag, "hang up before call has response, now abort call and hang up automatically");
            joinFuture.abort();
            joinFuture = null;
        }

        closeSession();
        notifySuccess(callback, null);
        return true;
    }

    /**
     * Outgoing call. options are kept for the later engine start. On server success it schedules
     * keep-calling if the reply named targets, reports success and arms the outgoing timeout. The
     * channels themselves start only when a CALLEE_ACK_AGREE event arrives.
     */
    public final void startSession(final String account, final List<RTSTunnelType> tunnelTypes, RTSOptions options, RTSNotifyOption notifyOption, final RTSCallback<RTSData> callback) {
        incoming = false;
        this.options = options;
        joinFuture = NIMClient.getService(RTSService.class).createSession1(tunnelTypes, account, notifyOption);
        joinFuture.setCallback(new RequestCallback<SessionInfo>() {
            @Override
            public void onSuccess(SessionInfo sessionInfo) {
                joinFuture = null;

                sessionInfo.setLocalSessionId(localSessionId);
                sessionInfo.setTunnelTypes(tunnelTypes);
                sessionInfo.setAccount(account);
                setSessionInfo(sessionInfo);

                // The keep-calling targets come from the server's SessionInfo, which
                // setSessionInfo has just stored.
                if (RtsSession.this.sessionInfo.getKeepCallingTargets() != null && RtsSession.this.sessionInfo.getKeepCallingTargets().size() > 0) {
                    mainHandler.postDelayed(keepCallingTask, keepCallingIntervalMs);
                }

                NIMClient.getService(RTSObserver.class).observeEvent(sessionEventObserver, true);
                NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusObserver, true);

                notifySuccess(callback, sessionInfo);
                // Posted after notifySuccess. A callee ack removes it; without an ack it hangs up
                // 40 s later.
                mainHandler.postDelayed(outgoingTimeoutTask, outgoingTimeoutMs);
                Logger.info(logTag, "start success");
            }

            @Override
            public void onFailed(int code) {
                joinFuture = null;
                closeSession();

                notifyFailed(callback, code);
                Logger.info(logTag, "start failed " + code);
            }

            @Override
            public void onException(Throwable exception) {
                joinFuture = null;
                closeSession();

                notifyException(callback, exception);
            }
        });
    }

    /**
     * The incoming timeout is cancelled before any check, so even an accept that fails for lack of
     * session info stops that timer. The channels start only after the server confirms, and the
     * callback gets true only if every requested tunnel started.
     */
    public final void acceptSession(final RTSOptions options, final RTSCallback<Boolean> callback) {
        this.options = options;
        mainHandler.removeCallbacks(incomingTimeoutTask);
        if (!checkSessionInfo(callback, "current session info is null when invoke accept")) {
            return;
        }

        if (multiUser) {
            notifyException(callback, new RuntimeException("accept don't work in multi user session!"));
            return;
        }

        NIMClient.getService(RTSService.class).acceptSession1(sessionInfo).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                // Checked again because the session may have closed, for example on peer hang-up
                // or kick-out, while the accept request was pending.
                if (!checkSessionInfo(callback, "current session info is null when accept request has response"))
                    return;
                boolean overallResult = startAllChannels();
                Logger.info(logTag, "startAllChannel " + overallResult);

                notifySuccess(callback, overallResult);
                Logger.info(logTag, "accept success");
            }

            @Override
            public void onFailed(int code) {
                closeSession();

                notifyFailed(callback, code);
                Logger.info(logTag, "accept failed " + code);
            }

            @Override
            public void onException(Throwable exception) {
                closeSession();

                notifyException(callback, exception);
            }
        });

    }

    /**
     * An incoming call that is not yet connected is rejected; anything else hangs up the channel.
     * Both paths close locally at once, and the server's reply only reaches the callback through
     * LoggingCallback.
     */
    final void hangUp(final RTSCallback<Void> callback) {
        if (!checkSessionInfo(callback, "current session info is null when invoke hang up")) {
            return;
        }

        if (multiUser) {
            notifyException(callback, new RuntimeException("hangUp don't work in multi user session!"));
            return;
        }

        // Connected means either the audio call or the data channel has been established.
        boolean connected = rtcReady || channelEstablished;
        if (incoming && !connected) {
            mainHandler.removeCallbacks(incomingTimeoutTask);
            NIMClient.getService(RTSService.class).rejectSession1(sessionInfo).setCallback(new LoggingCallback<Void>(callback, "reject"));
        } else {
            // While the create request is still pending it is aborted, and the method returns
            // before closeSession without calling the callback.
            if (joinFuture != null) {
                Logger.info(logTag, "hang up before session has response, now abort session and hang up automatically");
                joinFuture.abort();
                joinFuture = null;
                return;
            }
            NIMClient.getService(RTSService.class).hangUpSession1(sessionInfo.getChannelId()).setCallback(new LoggingCallback<Void>(callback, "hang up"));
        }
        closeSession();
    }

    /**
     * Sends the command on the session's channel with a fixed type byte of 0. The result goes only
     * to the callback and the log.
     */
    final void sendControlCommand2(String command, RTSCallback<Void> callback) {
        if (!checkSessionInfo(callback, "current session info is null when invoke send control command")) {
            return;
        }
        NIMClient.getService(RTSService.class).sendControlCommand(sessionInfo.getChannelId(), (byte) 0, command)
                .setCallback(new LoggingCallback<Void>(callback, "send control command"));
    }

    /**
     * Only the data tunnel is reconnected; the audio engine is left as it is.
     */
    final void reconnect() {
        if (sessionInfo == null) {
            return;
        }
        Logger.info(logTag, "reconnect...");

        if (hasDataTunnel()) {
            if (rtsEngine != null) {
                rtsEngine.reconnect();
                Logger.info(logTag, "rtsEngine reconnect");
            }
        }
    }

    /**
     * Starts audio, then data, each only if its tunnel was requested; a tunnel that was not
     * requested counts as success. Example: with AUDIO and DATA where audio fails, data is still
     * started but the result is false. Any exception gives false.
     */
    private boolean startAllChannels() {
        boolean overallResult = false;
        try {
            boolean audioResult = true;
            if (sessionInfo.getTunnelTypes().contains(RTSTunnelType.AUDIO)) {
                audioResult = startRtc();
                if (!audioResult) {
                    Logger.info(logTag, "start rtc failed");
                } else {
                    Logger.info(logTag, "start rtc success");
                }
            }

            boolean dataResult = true;
            if (hasDataTunnel()) {
                dataResult = startRts();
                if (!dataResult) {
                    Logger.info(logTag, "start rts failed");
                } else {
                    Logger.info(logTag, "start rtc success");
                }
            }

            overallResult = audioResult && dataResult;
        } catch (Exception e) {
            Logger.info(logTag, "start all channel exception:" + e.getMessage());
        }

        Logger.info(logTag, "start all channel" + overallResult);
        return overallResult;
    }

    /**
     * Each close does nothing when its engine is null, so a second call has no further effect.
     */
    private void closeAllChannels() {
        closeRtc();
        closeRts();
        Logger.info(logTag, "closeAllChannel completed");
    }

    /**
     * Entry point for a call from a peer. It stores the info, marks the session incoming,
     * subscribes to events and arms the incoming timeout, which acceptSession, hangUp or
     * closeSession cancel.
     */
    final void receiveIncomingSession(SessionInfo info) {
        setSessionInfo(info);
        incoming = true;

        NIMClient.getService(RTSObserver.class).observeEvent(sessionEventObserver, true);
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusObserver, true);

        mainHandler.postDelayed(incomingTimeoutTask, incomingTimeoutMs);
        Logger.info(logTag, "received incoming session, session info = " + info.toString());
    }

    /**
     * The single teardown path, called from every failure, end and timeout. It removes the
     * instance from the store, cancels all four posted tasks so none runs on a closed session,
     * unsubscribes, closes both engines and finally clears the state.
     */
    private void closeSession() {
        sessionStore.removeSession(localSessionId);
        mainHandler.removeCallbacks(userQueryTask);
        mainHandler.removeCallbacks(incomingTimeoutTask);
        mainHandler.removeCallbacks(outgoingTimeoutTask);
        mainHandler.removeCallbacks(keepCallingTask);

        NIMClient.getService(RTSObserver.class).observeEvent(sessionEventObserver, false);
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusObserver, false);

        closeAllChannels();
        resetSessionState();
        Logger.info(logTag, "close session");
    }

    /**
     * True when the session's tunnel list contains DATA. It reads sessionInfo directly.
     */
    private boolean hasDataTunnel() {
        return sessionInfo.getTunnelTypes().contains(RTSTunnelType.DATA);
    }

    /**
     * Creates a fresh data engine with the log config and starts it. The engine reports back
     * through rtsConnectionCallback.
     */
    private boolean startRts() {
        Logger.info(logTag, "startRTS");
        Context context = NimCore.getContext();
        RtsConnectionCallback cb = rtsConnectionCallback;
        ConfigType type = ConfigType.TYPE_LOG;
        rtsEngine = RtsEngine.create(context, cb, ConfigManager.getInstance().get(type));
        return startRtsEngine();
    }

    /**
     * Disconnects before disposing, then drops the reference, so sendTunData returns false
     * afterwards.
     */
    private void closeRts() {
        if (rtsEngine != null) {
            rtsEngine.disconnect();
            rtsEngine.dispose();
            rtsEngine = null;
            Logger.info(logTag, "closeRTS completed");
        }
    }

    /**
     * Returns false without session info or without DATA channel info. The user id is sent as a
     * decimal string. The channel id also serves as the encryption token, as the bytes of its
     * decimal text, with encryption type 0. Example: channel 123 gives the token bytes of "123".
     * The proxy is copied field by field only when one was set.
     */
    private boolean startRtsEngine() {
        if (sessionInfo == null) {
            return false;
        }
        ChannelInfo channelInfo = sessionInfo.getChannelInfo(RTSTunnelType.DATA);
        if (channelInfo == null) {
            return false;
        }
        rtsConfig = new RtsConfig();
        rtsConfig.userId = Long.toString(sessionInfo.getUserId());
        rtsConfig.proxy = channelInfo.getProxy();
        rtsConfig.server = channelInfo.getServer();
        rtsConfig.channelId = sessionInfo.getChannelId();
        rtsConfig.encryptToken = Long.toString(sessionInfo.getChannelId()).getBytes();
        rtsConfig.encryptType = 0;
        // Recording is enabled only when options exist; otherwise RtsConfig keeps its own default.
        if (options != null) {
            rtsConfig.recordData = options.isRecordDataTun();
        }

        if (networkProxy != null) {
            RtsConfig.ProxyConfig proxy = new RtsConfig.ProxyConfig();
            proxy.scheme = networkProxy.scheme;
            proxy.userName = networkProxy.userName;
            proxy.userPassword = networkProxy.userPassword;
            proxy.host = networkProxy.host;
            proxy.port = networkProxy.port;
            rtsConfig.networkProxy = proxy;
        }

        long startTime = System.currentTimeMillis();
        boolean result = rtsEngine.start(rtsConfig);
        Logger.info(logTag, "startRtsEngine " + result + ", using time =" + (System.currentTimeMillis() - startTime));
        return result;
    }

    /**
     * Closes any previous audio engine before creating a new one. An exception during creation
     * returns false without joining.
     */
    private boolean startRtc() {
        closeRtc();
        try {
            Context context = NimCore.getContext();
            String key = NimCore.getAppKey();
            ConfigType type = ConfigType.TYPE_LOG;
            rtcEngine = IRtcEngine.create(context, key, ConfigManager.getInstance().get(type), false, 1, null, rtcEventHandler);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return startRtcEngine();
    }

    /**
     * Returns false without session info or without AUDIO channel info. The server config is
     * parsed into the base RtcConfig, and channel, token, user id, turn and proxy then override
     * it. Both user types are set to 2, and multi mode and proximity are turned off.
     */
    private boolean startRtcEngine() {
        if (sessionInfo == null) {
            return false;
        }
        ChannelInfo channelInfo = sessionInfo.getChannelInfo(RTSTunnelType.AUDIO);
        if (channelInfo == null) {
            return false;
        }

        RtcConfigBuilder configBuilder = new RtcConfigBuilder();
        configBuilder.parse(sessionInfo.getServerConfig());

        rtcConfig = configBuilder.build();
        rtcConfig.encryptToken = Long.toString(sessionInfo.getChannelId()).getBytes();
        rtcConfig.channel = sessionInfo.getChannelId();
        rtcConfig.encrypt_type = 0;
        rtcConfig.userType = 2;
        rtcConfig.peerUserType = 2;
        rtcConfig.userId = sessionInfo.getUserId();
        rtcConfig.turn = channelInfo.getTurn();
        rtcConfig.proxy = channelInfo.getProxy();

        RtcParameters parameters = new RtcParameters();
        parameters.setBoolean("key_session_multi_mode", false);
        parameters.setInteger("key_session_multi_mode_user_role", 0);
        parameters.setBoolean("key_audio_call_proximity", false);
        if (options != null) {
            // Server audio recording needs both the option and server-side recording to be enabled
            // in the parsed config.
            parameters.setBoolean("key_server_audio_record", options.isRecordAudioTun() && configBuilder.isServerRecordEnabled());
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

        boolean result = false;
        try {
            rtcEngine.setParameters(parameters);
            // A return of 0 from joinChannel counts as started. The join outcome itself arrives
            // later in onJoinedChannel.
            if (rtcEngine.joinChannel(rtcConfig, 0) == 0) {
                result = true;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        Logger.info(logTag, "startRtcEngine " + result);
        return result;
    }

    /**
     * Leaves the channel before disposing, then nulls the field, which makes isRtcEngineCreated
     * false.
     */
    private void closeRtc() {
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
            rtcEngine.dispose();
            rtcEngine = null;
            Logger.info(logTag, "closeRTC completed");
        }
    }

    /**
     * Before onCallEstablished the request is only recorded, and a later call overwrites an
     * earlier one. After that it goes straight to the engine.
     */
    final void muteLocalAudio(boolean localAudioMuted) {
        if (!rtcReady) {
            pendingMuteState = localAudioMuted ? (byte) 1 : (byte) 0;
            return;
        }
        if (rtcEngine != null && sessionInfo != null) {
            rtcEngine.muteLocalAudioStream(localAudioMuted);
        }
    }

    /**
     * Returns false when there is no engine or no session, whatever mute was requested while
     * pending.
     */
    public final boolean isLocalAudioMuted() {
        if (rtcEngine != null && sessionInfo != null) {
            return rtcEngine.localAudioStreamMuted();
        }
        return false;
    }

    public final boolean isSpeakerphoneOn() {
        if (rtcEngine == null) {
            return false;
        }
        return rtcEngine.isSpeakerphoneOn();
    }

    /**
     * Same deferral as muteLocalAudio: before rtcReady only pendingSpeakerState is stored.
     */
    final void setSpeakerphone(boolean on) {
        Logger.info(logTag, "set speaker ->" + on);
        if (!rtcReady) {
            Logger.info(logTag, "save speaker status");
            pendingSpeakerState = on ? (byte) 1 : (byte) 0;
            return;
        }
        if (rtcEngine != null) {
            rtcEngine.setSpeakerphoneOn(on);
        }
    }

    /**
     * A null observer is ignored. Duplicates are not filtered, so registering the same observer
     * twice gives two calls per event.
     */
    final void registerChannelStateObserver(RTSChannelStateObserver observer, boolean register) {
        if (observer == null)
            return;
        Logger.info(logTag, "register rts channel observer :" + register);
        if (register) {
            channelStateObservers.add(observer);
        } else {
            channelStateObservers.remove(observer);
        }
    }

    /**
     * Each register method below delegates to updateObserverList; the lists are only read through
     * notifyObservers.
     */
    final void registerCalleeAckObserver(Observer<RTSCalleeAckEvent> observer, boolean register) {
        Logger.info(logTag, "register callee ack notification observer :" + register);
        updateObserverList(calleeAckObservers, observer, register);
    }

    final void registerOnlineAckObserver(Observer<RTSOnlineAckEvent> observer, boolean register) {
        Logger.info(logTag, "register online ack notification observer :" + register);
        updateObserverList(onlineAckObservers, observer, register);
    }

    final void registerHangUpObserver(Observer<RTSCommonEvent> observer, boolean register) {
        Logger.info(logTag, "register hangup notification observer :" + register);
        updateObserverList(hangUpObservers, observer, register);
    }

    final void registerControlObserver(Observer<RTSControlEvent> observer, boolean register) {
        Logger.info(logTag, "register control observer :" + register);
        updateObserverList(controlObservers, observer, register);
    }

    final void registerTimeoutObserver(Observer<RTSTimeOutEvent> observer, boolean register) {
        Logger.info(logTag, "register timeout observer :" + register);
        updateObserverList(timeoutObservers, observer, register);
    }

    final void registerTunDataObserver(Observer<RTSTunData> observer, boolean register) {
        Logger.info(logTag, "register receive data observer :" + register);
        updateObserverList(tunDataObservers, observer, register);
    }

    /**
     * Merges the info's id map into accountIdMap instead of replacing it, so mappings added
     * earlier by events are kept.
     */
    private void setSessionInfo(SessionInfo sessionInfo) {
        this.sessionInfo = sessionInfo;
        putAccountIds(sessionInfo.getAccountIdMap());
    }

    /**
     * Returns at once when sessionInfo is already null, so repeated closeSession calls change
     * nothing here. multiUser, options and channelEstablished are not touched.
     */
    private void resetSessionState() {
        if (sessionInfo == null) {
            return;
        }
        accountIdMap.clear();
        sessionInfo = null;
        incoming = false;
        rtcReady = false;
        pendingMuteState = -1;
        pendingSpeakerState = -1;
    }

    private boolean hasSessionInfo() {
        return sessionInfo != null;
    }

    /**
     * When there is no session, it reports code -1 to the callback if one is given and logs the
     * message. Callers return when it answers false.
     */
    private <T> boolean checkSessionInfo(RTSCallback<T> callback, String errorMessage) {
        boolean exist = hasSessionInfo();
        if (!exist) {
            notifyFailed(callback, -1);
            Logger.error(logTag, errorMessage);
        }
        return exist;
    }

    final boolean isRtcEngineCreated() {
        return rtcEngine != null;
    }

    final SessionInfo getSessionInfo() {
        return sessionInfo;
    }

    /**
     * Registered with the global RTS event service, so it drops events whose channel id differs
     * from this session's. Each event is tagged with localSessionId before it is dispatched.
     */
    private final Observer<SessionEvent> sessionEventObserver = new Observer<SessionEvent>() {
        @Override
        public void onEvent(SessionEvent result) {
            if (sessionInfo == null) {
                Logger.info(logTag, "on rts event , but session is null");
                return;
            }
            long channelId = result.getChannelId();
            if (sessionInfo.getChannelId() != channelId) {
                return;
            }
            RTSCommonEvent event = result.getEvent();
            event.setLocalSessionId(localSessionId);
            RTSEventType type = event.getEvent();
            // Either ack stops the outgoing timeout. Agree starts the channels and stores whether
            // they came up on the event; reject closes the session. Observers are notified in both
            // cases.
            if (type == RTSEventType.CALLEE_ACK_AGREE || type == RTSEventType.CALLEE_ACK_REJECT) {
                RTSCalleeAckEvent ev = (RTSCalleeAckEvent) event;
                mainHandler.removeCallbacks(outgoingTimeoutTask);

                boolean accept = type == RTSEventType.CALLEE_ACK_AGREE;
                if (accept) {
                    boolean result1 = startAllChannels();
                    ev.setChannelIsReady(result1);
                    Logger.info(logTag, "startEngine " + ev.isTunReady());
                } else {
                    closeSession();
                }
                notifyObservers(calleeAckObservers, ev);
                Logger.info(logTag, "received callee ack " + (accept ? "agree" : "reject"));
            } else if (type == RTSEventType.CALLEE_ONLINE_CLIENT_ACK_AGREE || type == RTSEventType.CALLEE_ONLINE_CLIENT_ACK_REJECT) {
                RTSOnlineAckEvent ev = (RTSOnlineAckEvent) event;
                closeSession();
                notifyObservers(onlineAckObservers, ev);
                Logger.info(logTag, "received online client " + ev.getClientType() + " ack " + (ev.getEvent() == RTSEventType.CALLEE_ONLINE_CLIENT_ACK_AGREE ? "agree" : "reject"));
            } else if (type == RTSEventType.PEER_HANG_UP) {
                if (!checkSessionInfo(null, "current session info is null when received a hang up notify")) {
                    return;
                }
                closeSession();
                notifyObservers(hangUpObservers, event);
                Logger.info(logTag, "received hang up notification");
            } else if (type == RTSEventType.CONTROL_NOTIFICATION) {
                RTSControlEvent ev = (RTSControlEvent) event;
                Logger.info(logTag, "received control notification, commandInfo=" + ev.getCommandInfo());
                notifyObservers(controlObservers, ev);
            } else if (type == RTSEventType.NOTIFY_ACCOUNT_ID_MAPPING) {
                // Removing the resolved ids lets userQueryTask stop once nothing is left pending.
                AccountMappingEvent ev = (AccountMappingEvent) event;
                // store the received account id mapping and stop querying those ids
                if (ev.getAccountIdMap() != null) {
                    putAccountIds(ev.getAccountIdMap());
                    pendingUserIds.removeAll(ev.getAccountIdMap().values());
                }
            }
        }
    };

    /**
     * Only the two kick-out codes close the session; every other status code is ignored.
     */
    private final Observer<StatusCode> statusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode statusCode) {
            switch (statusCode) {
                case KICKOUT:
                case KICK_BY_OTHER_CLIENT:
                    Logger.info(logTag, "received kick out");
                    closeSession();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * hangUp with a null callback. Because incoming is false for outgoing calls, it takes the
     * hang-up path, then tells the timeout observers.
     */
    private final Runnable outgoingTimeoutTask = new Runnable() {
        @Override
        public void run() {
            RtsSession.this.hangUp(null);
            notifyObservers(timeoutObservers, RTSTimeOutEvent.OUTGOING_TIMEOUT);
            Logger.info(logTag, "outgoing timeout");
        }
    };

    /**
     * Package-visible so KeepCallingCallback can post or remove it. Any queued copy is removed
     * first, so at most one run is pending. It resends only while targets remain, and the server
     * reply decides whether to run again.
     */
    final Runnable keepCallingTask = new Runnable() {
        @Override
        public void run() {
            mainHandler.removeCallbacks(keepCallingTask);
            SessionInfo info = sessionInfo;
            if (info == null || info.getKeepCallingTargets() == null || info.getKeepCallingTargets().isEmpty()) {
                return;
            }
            NIMClient.getService(RTSService.class).sendKeepCallingNotifyToIOS(sessionInfo)
                    .setCallback(new KeepCallingCallback(RtsSession.this));
        }
    };

    /**
     * Closes only locally, without sending a reject to the server, then notifies the timeout
     * observers.
     */
    private final Runnable incomingTimeoutTask = new Runnable() {
        @Override
        public void run() {
            closeSession();
            notifyObservers(timeoutObservers, RTSTimeOutEvent.INCOMING_TIMEOUT);
            Logger.info(logTag, "incoming timeout");
        }
    };

    /**
     * Receives data-engine events; every callback reports DATA as the tunnel type, and the channel
     * id is 0 when the session has already gone.
     */
    private final RtsConnectionCallback rtsConnectionCallback = new RtsConnectionCallback() {
        @Override
        public void onConnected() {
            Logger.info(logTag, "rts onConnected success");
        }

        @Override
        public void onConnectError(int errorCode) {
            Logger.error(logTag, "rts onConnectError, code=" + errorCode);
            for (RTSChannelStateObserver observer : channelStateObservers) {
                observer.onConnectResult(localSessionId, RTSTunnelType.DATA, sessionInfo == null ? 0 : sessionInfo.getChannelId(), errorCode, null);
            }
        }

        @Override
        public void onAuthResult(int code, String extra) {
            Logger.info(logTag, "rts onAuthResult, code=" + code);
            boolean establish = multiUser && !channelEstablished && code == 200;
            if (establish) {
                channelEstablished = true;
            }
            for (RTSChannelStateObserver observer : channelStateObservers) {
                observer.onConnectResult(localSessionId, RTSTunnelType.DATA, sessionInfo == null ? 0 : sessionInfo.getChannelId(), code, extra);

                // Multi-user sessions mark the data channel established on the first auth result
                // with code 200. The flag makes this fire once, for every observer in the
                // list.
                if (establish) {
                    observer.onChannelEstablished(localSessionId, RTSTunnelType.DATA);
                }
            }
            if (code != 200) {
                closeRts();
            }
        }

        // An id without a known account is queued, and the query is restarted 500 ms later, so a
        // burst of joins produces one query; no onUserJoin is sent for that id here. In one-to-one
        // sessions the first known peer marks the channel established before onUserJoin is sent.
        @Override
        public void onUserJoin(long accountId) {
            Logger.info(logTag, "rts onUserJoin, id=" + accountId);
            String account = null;
            for (Map.Entry<String, Long> entry : accountIdMap.entrySet()) {
                if (entry.getValue() == accountId) {
                    account = entry.getKey();
                    break;
                }
            }
            if (TextUtils.isEmpty(account)) {
                pendingUserIds.add(accountId);
                mainHandler.removeCallbacks(userQueryTask);
                mainHandler.postDelayed(userQueryTask, 500);
            } else {
                boolean establish = !multiUser && !channelEstablished;
                if (establish) {
                    channelEstablished = true;
                }
                for (RTSChannelStateObserver observer : channelStateObservers) {
                    if (establish) {
                        observer.onChannelEstablished(localSessionId, RTSTunnelType.DATA);
                    }
                    observer.onUserJoin(localSessionId, RTSTunnelType.DATA, account);
                }
            }
        }

        // A leave is reported only when the id maps to an account. In one-to-one sessions both
        // engines close, but closeSession is not called, so the session stays stored.
        @Override
        public void onUserLeave(long accountId, int event) {
            Logger.info(logTag, "rts onUserLeave, account=" + accountId + ", event=" + event);
            String account = null;
            for (Map.Entry<String, Long> entry : accountIdMap.entrySet()) {
                if (entry.getValue() == accountId) {
                    account = entry.getKey();
                    break;
                }
            }
            if (!TextUtils.isEmpty(account)) {
                for (RTSChannelStateObserver observer : channelStateObservers) {
                    observer.onUserLeave(localSessionId, RTSTunnelType.DATA, account, event);
                }
            }
            if (!multiUser) {
                closeAllChannels();
            }
        }

        @Override
        public void onDisconnectServer() {
            Logger.error(logTag, "rts onDisconnectServer");
            for (RTSChannelStateObserver observer : channelStateObservers) {
                observer.onDisconnectServer(localSessionId, RTSTunnelType.DATA);
            }
        }

        // Data is dropped when no observer is registered or when the sender's id has no known
        // account.
        @Override
        public void onReceiveData(byte[] data, int length, long account) {
            String accountId = null;
            for (Map.Entry<String, Long> entry : accountIdMap.entrySet()) {
                if (entry.getValue() == account) {
                    accountId = entry.getKey();
                    break;
                }
            }
            if (tunDataObservers.size() > 0 && !TextUtils.isEmpty(accountId)) {
                RTSTunData tunData = new RTSTunData(localSessionId, accountId, data, length);
                notifyObservers(tunDataObservers, tunData);
            }
        }
    };

    /**
     * Receives audio-engine events. Only join, leave, connection, quality, incompatibility,
     * establishment and device events act; the remaining callbacks are empty or return fixed
     * values.
     */
    private final IRtcEventHandler rtcEventHandler = new IRtcEventHandler() {
        @Override
        public void onReloginCallback(int reason, RtcConfig config) {
        }

        // All observers hear the join result, and any code other than 200 then closes the audio
        // engine.
        @Override
        public void onJoinedChannel(int code, String audioStats, String videoStats, int elapsed) {
            Logger.info(logTag, "rtc onConnectedServer, code=" + code);
            for (RTSChannelStateObserver observer : channelStateObservers) {
                observer.onConnectResult(localSessionId, RTSTunnelType.AUDIO, sessionInfo == null ? 0 : sessionInfo.getChannelId(), code, audioStats);
            }
            if (code != 200) {
                closeRtc();
            }
        }

        @Override
        public void onLeaveChannel(SessionStats stats) {
            Logger.error(logTag, "rtc onDisconnectServer");
            for (RTSChannelStateObserver observer : channelStateObservers) {
                observer.onDisconnectServer(localSessionId, RTSTunnelType.AUDIO);
            }
        }

        // Unlike the data tunnel, an unknown id is still reported, with a null account, and is not
        // queued for lookup.
        @Override
        public void onUserJoined(long account) {
            Logger.info(logTag, "rtc onUserJoin, id=" + account);
            String accountString = null;
            for (Map.Entry<String, Long> entry : accountIdMap.entrySet()) {
                if (entry.getValue() == account) {
                    accountString = entry.getKey();
                    break;
                }
            }
            for (RTSChannelStateObserver observer : channelStateObservers) {
                observer.onUserJoin(localSessionId, RTSTunnelType.AUDIO, accountString);
            }
        }

        @Override
        public void onUserLeave(long account, RtcStats stats, int reason) {
            Logger.info(logTag, "rtc onUserLeave, account=" + account + ", event=" + reason);
            String accountString = null;
            for (Map.Entry<String, Long> entry : accountIdMap.entrySet()) {
                if (entry.getValue() == account) {
                    accountString = entry.getKey();
                    break;
                }
            }
            for (RTSChannelStateObserver observer : channelStateObservers) {
                observer.onUserLeave(localSessionId, RTSTunnelType.AUDIO, accountString, reason);
            }
            if (!multiUser) {
                closeAllChannels();
            }
        }

        // A status of 0 is passed on as error 50; any other status as error 51.
        @Override
        public void onProtocolIncompatible(int status) {
            Logger.error(logTag, "rtc onProtocolIncompatible " + status);
            if (status == 0) {
                for (RTSChannelStateObserver ob : channelStateObservers) {
                    ob.onError(localSessionId, RTSTunnelType.AUDIO, 50);
                }
            } else {
                for (RTSChannelStateObserver observer : channelStateObservers) {
                    observer.onError(localSessionId, RTSTunnelType.AUDIO, 51);
                }
            }
        }

        @Override
        public void onDisconnectServer(int reason) {
            Logger.error(logTag, "rtc onDisconnectServer");
            for (RTSChannelStateObserver observer : channelStateObservers) {
                observer.onDisconnectServer(localSessionId, RTSTunnelType.AUDIO);
            }
        }

        @Override
        public void onNetworkQuality(long uid, int status, NetStats stats) {
            Logger.info(logTag, "rtc onNetworkStatusChange " + status);
            for (RTSChannelStateObserver ob : channelStateObservers) {
                ob.onNetworkStatusChange(localSessionId, RTSTunnelType.AUDIO, status);
            }
        }

        // Saved mute and speaker requests are applied before rtcReady turns true. Calls made after
        // that go straight to the engine and are never overwritten by stale pending values.
        @Override
        public void onCallEstablished() {
            Logger.info(logTag, "rtc onCallEstablished");
            for (RTSChannelStateObserver observer : channelStateObservers) {
                observer.onChannelEstablished(localSessionId, RTSTunnelType.AUDIO);
            }
            if (pendingMuteState != -1) {
                rtcEngine.muteLocalAudioStream(pendingMuteState == 1);
                pendingMuteState = -1;
            }
            if (pendingSpeakerState != -1) {
                rtcEngine.setSpeakerphoneOn(pendingSpeakerState == 1);
                pendingSpeakerState = -1;
            }
            rtcReady = true;
        }

        // Only device codes 3002 and 3003 are forwarded, both as error 1.
        @Override
        public void onDeviceEvent(int code, String desc) {
            Logger.info(logTag, "rtc onDeviceEvent－>" + code);
            if (code == 3002 || code == 3003) {
                for (RTSChannelStateObserver observer : channelStateObservers) {
                    observer.onError(localSessionId, RTSTunnelType.AUDIO, 1);
                }
            }
        }

        // not used
        @Override
        public void onConnectionTypeChanged(int newConnectionType) {
        }

        @Override
        public void onAVRecordingCompletion(long channelId, String filePath) {
        }

        // These filters return fixed values without inspecting or changing the frame.
        @Override
        public boolean onAudioFrameFilter(AudioFrame frame) {
            return true;
        }

        @Override
        public void onAudioRecordingCompletion(String filePath) {
        }

        @Override
        public void onVideoCapturerStarted(boolean result) {
        }

        @Override
        public void onUserMuteAudio(long uid, boolean muted) {
        }

        @Override
        public void onUserMuteVideo(long uid, boolean muted) {
        }

        @Override
        public void onFirstVideoFrameAvailable(long uid) {
        }

        @Override
        public void onFirstVideoFrameRendered(long uid) {
        }

        @Override
        public void onVideoFrameResolutionChanged(long uid, int width, int height, int rotate) {
        }

        @Override
        public void onVideoFpsReported(long uid, int fps) {
        }

        @Override
        public void onLiveEvent(int liveMode) {
        }

        @Override
        public void onUserEnableVideo(long uid, boolean enable) {
        }

        @Override
        public void onRemotePublishVideo(long uid, int[] types) {
        }

        @Override
        public void onRemoteUnpublishVideo(long uid) {
        }

        @Override
        public void onAudioEffectPlayEvent(int effectId, int state) {
        }

        @Override
        public void onLowStorageSpaceWarning(long availableSpace) {
        }

        @Override
        public void onAVRecordingStart(long channelId, String filePath) {
        }

        @Override
        public void onAudioRecordingStart(String filePath) {
        }

        @Override
        public void onVideoCapturerStopped() {
        }

        @Override
        public void onAudioEffectPreload(int effectId, int errorTag) {
        }

        @Override
        public void onPublishVideoResult(int code) {
        }

        @Override
        public void onUnpublishVideoResult(int code) {
        }

        @Override
        public void onSubscribeAudioResult(int code) {
        }

        @Override
        public void onUnsubscribeAudioResult(int code) {
        }

        @Override
        public void onSubscribeVideoResult(long uid, int type, int code) {
        }

        @Override
        public void onUnsubscribeVideoResult(long uid, int type, int code) {
        }

        @Override
        public void onAudioMixingEvent(int code) {
        }

        @Override
        public void onAudioDeviceChanged(int code, Set<Integer> needSuspend, boolean isMixedVoice) {
        }

        @Override
        public void onAudioMixingProgressUpdated(long current, long total) {
        }

        @Override
        public void onReportSpeaker(int count, long[] dataList, int[] volumeList, int vadFlag) {
        }

        @Override
        public boolean onVideoFrameFilter(com.netease.nrtc.sdk.video.VideoFrame frame, com.netease.nrtc.sdk.video.VideoFrame[] frames, VideoFilterParameter vfp) {
            return false;
        }

        @Override
        public boolean onVideoFrameFilter(VideoFrame frame, boolean preview) {
            return true;
        }

        @Override
        public void onTakeSnapshotResult(long uid, boolean success, String path) {
        }

        @Override
        public void onSessionStats(SessionStats stats) {
        }
    };

    /**
     * Queries the accounts of every pending id and reposts itself every 1000 ms until the list is
     * empty or the session is gone; closeSession also removes it. Example: ids 7 and 9 join 100 ms
     * apart; the first post is replaced, and one query for both runs 500 ms after the second join.
     */
    private final Runnable userQueryTask = new Runnable() {
        @Override
        public void run() {
            if (pendingUserIds.size() == 0) {
                return;
            }
            if (sessionInfo == null) {
                return;
            }
            NIMClient.getService(RTSService.class).queryUserAccounts(sessionInfo.getLocalSessionId(), RtsSession.this.pendingUserIds);
            mainHandler.postDelayed(this, 1000);
        }
    };

    /**
     * putAll overwrites the id of an account that is already present.
     */
    private void putAccountIds(Map<String, Long> accountIds) {
        accountIdMap.putAll(accountIds);
    }

    private static <T> void notifySuccess(RTSCallback<T> callback, T result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    private static <T> void notifyFailed(RTSCallback<T> callback, int code) {
        if (callback != null) {
            callback.onFailed(code);
        }
    }

    private static <T> void notifyException(RTSCallback<T> callback, Throwable throwable) {
        if (callback != null) {
            callback.onException(throwable);
        }
    }

    /**
     * Null lists and null observers are ignored. Duplicates are allowed, and remove drops one
     * occurrence.
     */
    private static <T> void updateObserverList(List<Observer<T>> obs, Observer<T> onlineAckObserver, boolean register) {
        if (obs == null || onlineAckObserver == null) {
            return;
        }

        if (register) {
            obs.add(onlineAckObserver);
        } else {
            obs.remove(onlineAckObserver);
        }
    }

    /**
     * Iterates over a copy, so an observer may register or unregister during dispatch without
     * disturbing the loop.
     */
    private static <T> void notifyObservers(List<Observer<T>> obs, T result) {
        if (obs == null || obs.isEmpty()) {
            return;
        }
        List<Observer<T>> observers = new ArrayList<>(obs.size());
        observers.addAll(obs);
        for (Observer<T> observer : observers) {
            observer.onEvent(result);
        }
    }

    /**
     * Passes a request's result to an optional callback, always as null on success, and logs the
     * outcome under description when one is given.
     */
    private final class LoggingCallback<T> implements RequestCallback<T> {

        private RTSCallback<Void> callback;
        private String description;

        LoggingCallback(RTSCallback<Void> callback, String description) {
            this.callback = callback;
            this.description = description;
        }

        @Override
        public void onFailed(int code) {
            notifyFailed(callback, code);

            if (!TextUtils.isEmpty(description)) {
                Logger.error(logTag, description + " failed, code=" + code);
            }
        }

        @Override
        public void onException(Throwable exception) {
            notifyException(callback, exception);

            if (!TextUtils.isEmpty(description)) {
                Logger.info(logTag, description + " throws exception, e=" + exception.getMessage());
            }
        }

        @Override
        public void onSuccess(T param) {
            notifySuccess(callback, null);

            if (!TextUtils.isEmpty(description)) {
                Logger.info(logTag, description + " success");
            }
        }
    }
}
