/*
 * Wraps a lower-level RTC engine behind the public NRtcEx API and passes the engine's events back
 * to the application callback. Most API methods forward to the engine and return -501, -1, false
 * or null once the engine reference is gone after dispose. Joining a channel takes three steps
 * guarded by joinState: joinChannel moves IDLE to REQUEST_CHANNEL, fetchChannelInfo posts a signed
 * query to the channel-info server on a request thread with retries, and joinChannelWithConfig
 * hands the parsed RtcConfig to the engine on the main thread. Some parameters the application
 * sets are kept in fields here and merged into that config at join time. Results and failures
 * reach the application through notifyError or the event methods.
 */
package com.netease.nrtc;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.netease.nrtc.debug.NRtcDebugBridge;
import com.netease.nrtc.debug.NRtcDebugBridgeDevOnly;
import com.netease.nrtc.debug.NRtcDebugBridgeNop;
import com.netease.nrtc.device.DeviceUtils;
import com.netease.nrtc.engine.impl.ChannelConfigParser;
import com.netease.nrtc.engine.impl.EngineState;
import com.netease.nrtc.engine.rawapi.INetDetectEngine;
import com.netease.nrtc.engine.rawapi.IRtcEngine;
import com.netease.nrtc.engine.rawapi.IRtcEventHandler;
import com.netease.nrtc.engine.rawapi.RtcConfig;
import com.netease.nrtc.engine.rawapi.RtcNetworkProxy;
import com.netease.nrtc.engine.rawapi.RtcParameters;
import com.netease.nrtc.engine.rawapi.RtcPrivatizationConfig;
import com.netease.nrtc.engine.rawapi.RtcServerAddresses;
import com.netease.nrtc.sdk.EngineConfig;
import com.netease.nrtc.sdk.NRtc;
import com.netease.nrtc.sdk.NRtcCallback;
import com.netease.nrtc.sdk.NRtcCallbackEx;
import com.netease.nrtc.sdk.NRtcEx;
import com.netease.nrtc.sdk.NRtcNetworkProxy;
import com.netease.nrtc.sdk.NRtcParameters;
import com.netease.nrtc.sdk.NRtcRoomServerCallback;
import com.netease.nrtc.sdk.NRtcServerAddresses;
import com.netease.nrtc.sdk.audio.AudioFrame;
import com.netease.nrtc.sdk.audio.IPlayAudioCallBack;
import com.netease.nrtc.sdk.audio.IRemoteAudioCallBack;
import com.netease.nrtc.sdk.common.VideoFilterParameter;
import com.netease.nrtc.sdk.common.statistics.NetStats;
import com.netease.nrtc.sdk.common.statistics.RtcStats;
import com.netease.nrtc.sdk.common.statistics.SessionStats;
import com.netease.nrtc.sdk.video.IVideoCapturer;
import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.utility.NetworkUtils;
import com.netease.nrtc.utility.TaskExecutor;
import com.netease.nrtc.utility.UrlValidator;
import com.netease.nrtc.utility.network.NetInfoUtils;
import com.netease.nrtc.video.render.IVideoRender;
import com.netease.yunxin.base.crypto.MD5;
import com.netease.yunxin.base.http.HttpStack;
import com.netease.yunxin.base.http.URIUtils;
import com.netease.yunxin.base.thread.ThreadUtils;
import com.netease.yunxin.base.trace.Trace;
import com.netease.yunxin.base.utils.Checker;
import com.netease.yunxin.base.utils.FileUtils;
import com.netease.yunxin.base.utils.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.egl.EGLContext;

/**
 * Serves as both the public facade and the IRtcEventHandler the engine is created with, because
 * the constructor passes this to IRtcEngine.create, so engine events arrive at the on* methods
 * below.
 */
public class NRtcImpl extends NRtcEx implements IRtcEventHandler {

    private static final String TAG = "NRtcImpl";

    // channel info server
    private static String channelInfoUrl = "https://rtc-server.example/rtc/getChannelInfos.action";

    /**
     * Holds one of the STATUS_* constants. It is changed atomically because joinChannel and
     * leaveChannel run on caller threads, fetchChannelInfo runs on the request thread and
     * joinChannelWithConfig runs on the main thread.
     */
    private AtomicInteger       joinState;
    private String              appKey;
    private NRtcCallback        callback;
    private IRtcEngine          engine;
    /**
     * Channel id taken from the channel-info response. It is volatile because it is written on the
     * request thread and later read in onJoinedChannel when the engine reports the join.
     */
    private volatile long       channelId;
    /**
     * Elapsed-realtime value recorded at the start of joinChannel and passed to engine.joinChannel
     * once the config has been fetched.
     */
    private long                joinStartTime;
    private Context             context;
    private String              logDir;
    /**
     * Set through applyRawParameters. sessionMultiMode and sessionLiveMode are copied into each
     * ChannelInfoRequest when a join starts, so changing them later affects only the next join.
     */
    private boolean             sessionMultiMode =false;
    /**
     * Server recording requests. fetchChannelInfo ANDs each one with the server's record
     * permission and writes the result back here, so a denied flag stays false for later joins
     * until the application sets it again.
     */
    private boolean             serverAudioRecord = false;
    private boolean             serverVideoRecord = false;
    private boolean             serverRecordSpeaker = false;
    private boolean             sessionLiveMode = false;
    /**
     * Defaults to true. Only a false value, together with forwarding being allowed, overrides the
     * p2p setting of the fetched RtcConfig; otherwise the server's value is kept.
     */
    private boolean             p2pEnabled = true;
    /**
     * Sent as the X-Forwarded-For header on channel-info requests when non-empty.
     * applyRawParameters stores null instead whenever NetworkUtils.isForwardAllowed returns false.
     */
    private String              forwardedIp;
    private NRtcDebugBridge     debugBridge;
    /**
     * Copied field by field into the RtcConfig of each successful fetch; while it is null, no
     * proxy is put on the config.
     */
    private NRtcNetworkProxy networkProxy = null;
    /**
     * Main-looper handler used to run engine joins and to deliver room-server results and
     * channel-info fetch errors to the application on the main thread.
     */
    private Handler             mainHandler;

    /**
     * Validates the arguments, picks the debug bridge, resolves the log directory, creates the
     * engine with this object as its event handler, then settles the channel-info URL. An argument
     * failure is logged and rethrown as a plain Exception that carries only the message.
     */
    public NRtcImpl(Context context, String appKey, String logDir,
             NRtcCallback callback, EngineConfig config) throws Exception {

        try {
            Checker.checkArgument(context != null, "Context is null");
            Checker.checkArgument(callback != null, "Callback is null");
        } catch (Exception e) {
            Log.e(TAG, "exception -> " + e);
            throw new Exception(e.getMessage());
        }

        // The chosen bridge is also stored in the static EngineState.debugBridge, so the most
        // recently constructed instance decides what that static field holds.
        debugBridge = NetworkUtils.isDevBuild() ? new NRtcDebugBridgeDevOnly() : new NRtcDebugBridgeNop();
        EngineState.debugBridge = debugBridge;

        joinState = new AtomicInteger(STATUS_IDLE);
        this.callback = callback;
        this.appKey = appKey;
        // The application context is stored before resolveLogDir runs, because that method reads
        // this.context for its fallback directories and the package manager.
        this.context = context.getApplicationContext();
        this.logDir = resolveLogDir(logDir);
        // A null config is replaced with the builder defaults, so the low-energy flag, OS type and
        // server addresses below are always read from a real object.
        if (config == null) {
            config = new EngineConfig.Builder().build();
        }
        // When the config carries no server addresses, toRtcServerAddresses falls back to
        // RtcPrivatizationConfig, and the result may be null, which is handled below.
        RtcServerAddresses privatizationServer = toRtcServerAddresses(config.getServerAddresses(), context);

        this.engine = IRtcEngine.create(this.context, appKey, this.logDir, config.isLowEnergy(),
            config.getOsType(), privatizationServer, this);

        mainHandler = new Handler(Looper.getMainLooper());

        // The order matters for the static channelInfoUrl: the manifest meta-data value is read
        // first and a valid privatization channelServer then overrides it. A later
        // key_session_private_server parameter overrides both, and because the field is static,
        // the last writer across all instances wins.
        readMetaDataServer();

        if (null != privatizationServer) {
            if (UrlValidator.isValid(privatizationServer.channelServer)) {
                channelInfoUrl = privatizationServer.channelServer;
            }
            if (UrlValidator.isValid(privatizationServer.netDetectServer)) {
                INetDetectEngine.setCustomNetDetectServer(privatizationServer.netDetectServer);
            }
            // Unlike the two URLs above, the re-login config server is handed to ReloginManager
            // without a UrlValidator check.
            ReloginManager.setConfigServer(privatizationServer.reLoginConfigServer);
        }
    }

    /**
     * Returns an absolute directory path for logs. A non-empty argument is created with its
     * parents if needed, and it is discarded if that fails. An empty or discarded path falls back
     * to the app's external files "log" directory, or to the private "log" directory when external
     * storage is unavailable or the write permission is denied.
     */
    private String resolveLogDir(String logDir) {
        if (StringUtils.isNotEmpty(logDir)) {
            try {
                File mountDir = new File(logDir);
                FileUtils.forceMkdir(mountDir);
                logDir = mountDir.getAbsolutePath();
            } catch (Exception e) {
                logDir = null;
            }
        }
        if (StringUtils.isEmpty(logDir)) {
            File externalDir = context.getExternalFilesDir("log");
            if (externalDir == null || PackageManager.PERMISSION_DENIED == context.getPackageManager().checkPermission(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, context.getPackageName())) {
                externalDir = context.getDir("log", Context.MODE_PRIVATE);
            }
            logDir = externalDir.getAbsolutePath();
        }
        return logDir;
    }

    /**
     * Reads the server URL entry from the application meta-data and, when it is non-empty, makes
     * it the channel-info URL. Any failure, such as missing package info, is only traced, so
     * construction continues with the URL as it was.
     */
    private void readMetaDataServer() {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai != null && ai.metaData != null) {
                String url = ai.metaData.getString("com.netease.nrtc.server");
                if (StringUtils.isNotEmpty(url)) {
                    channelInfoUrl = url;
                }
            }
        } catch (Throwable e) {
            Trace.e(TAG, e.getMessage());
        }
    }

    @Override
    public int setChannelProfile(int profile) {
        if (this.engine == null) {
            return -501;
        } else {
            return this.engine.setChannelProfile(profile);
        }
    }

    @Override
    public int setVideoQualityStrategy(int strategy) {
        if (this.engine == null) {
            return -501;
        } else {
            return this.engine.setVideoQualityStrategy(strategy);
        }
    }

    @Override
    public int dispose() throws IllegalStateException {
        int ret = 0;
        if (this.engine != null) {
            ret = this.engine.dispose();
        }

        debugBridge.clear();

        this.engine = null;
        this.callback = null;
        return ret;
    }

    @Override
    public void setNetworkProxy(NRtcNetworkProxy networkProxy) {
        this.networkProxy = networkProxy;
    }

    @Override
    public NRtcNetworkProxy getNetworkProxy() {
        return this.networkProxy;
    }

    @Override
    public void setParameters(NRtcParameters parameters)  throws IllegalArgumentException {
        Checker.checkArgument(parameters != null, "parameters is null");

        applyRawParameters(parameters);

        if (this.engine != null) {
            this.engine.setParameters(parameters.getRawParameters());
        }
    }

    @Override
    public <T> void setParameter(NRtcParameters.Key<T> key, T object) throws IllegalArgumentException {
        Checker.checkNotNull(key, "key is null");

        NRtcParameters nRtcParameter = new NRtcParameters();
        nRtcParameter.set(key, object);
        applyRawParameters(nRtcParameter);

        if (this.engine != null) {
            this.engine.setParameters(nRtcParameter.getRawParameters());
        }
    }

    /**
     * Copies the keys this class needs at join time into fields. The multi-mode, recording and
     * live-mode keys stay in the raw set. The p2p, private-server and forwarded-IP keys are
     * removed after being read, because they are handled only in this class.
     */
    private void applyRawParameters(final NRtcParameters parameters) {
        RtcParameters rawParameters = parameters.getRawParameters();

        if (rawParameters.containsKey("key_session_multi_mode")) {
            sessionMultiMode = parameters.getBoolean(NRtcParameters.KEY_SESSION_MULTI_MODE);
        }

        if (rawParameters.containsKey("key_server_audio_record")) {
            serverAudioRecord = parameters.getBoolean(NRtcParameters.KEY_SERVER_AUDIO_RECORD);
        }


        if (rawParameters.containsKey("key_server_video_record")) {
            serverVideoRecord = parameters.getBoolean(NRtcParameters.KEY_SERVER_VIDEO_RECORD);
        }

        if (rawParameters.containsKey("key_server_record_speaker")) {
            serverRecordSpeaker = parameters.getBoolean(NRtcParameters.KEY_SERVER_RECORD_SPEAKER);
        }

        if (rawParameters.containsKey("key_session_live_mode")) {
            sessionLiveMode = parameters.getBoolean(NRtcParameters.KEY_SESSION_LIVE_MODE);
        }

        if (rawParameters.containsKey("key_net_p2p")) {
            // Read here and used only in fetchChannelInfo, when the fetched config is prepared.
            p2pEnabled = rawParameters.getBoolean("key_net_p2p");
            rawParameters.removeParameters("key_net_p2p");
        }

        if (rawParameters.containsKey("key_session_private_server")) {
            // Overwrites the static channel-info URL for every instance, with no URL validation,
            // unlike the constructor path.
            channelInfoUrl = rawParameters.getString("key_session_private_server");
            rawParameters.removeParameters("key_session_private_server");
        }

        if (rawParameters.containsKey("key_dispatcher_forwarded_ip")) {
            // Checked at the time the parameter is set: if forwarding is not allowed, any earlier
            // forwarded IP is cleared to null as well.
            forwardedIp = NetworkUtils.isForwardAllowed(context) ? rawParameters.getString("key_dispatcher_forwarded_ip") : null;
            rawParameters.removeParameters("key_dispatcher_forwarded_ip");
            Trace.d(TAG, "forward ip : " + forwardedIp);
        }
    }

    @Override
    public NRtcParameters getParameters(NRtcParameters nRtcParameters) {
        NRtcParameters rs = null;

        if (this.engine != null) {
            rs = new NRtcParameters();
            RtcParameters rawParameters = this.engine.getParameters(nRtcParameters != null ? nRtcParameters.getRawParameters() : null);
            rs.setRawParameters(rawParameters);
        }
        return rs;
    }

    @Override
    public <T> T getParameter(NRtcParameters.Key<T> key) {
        NRtcParameters nRtcParameter = new NRtcParameters();
        nRtcParameter.setRequestKey(key);
        NRtcParameters result = getParameters(nRtcParameter);
        T ret = null;
        if (result!=null) {
            if (result.containsKey(key)) {
                ret = result.get(key);
            }
        }
        return ret;
    }

    @Override
    public int enableVideo() {
        if (this.engine == null) {
            return -501;
        } else {
            return this.engine.enableVideo();
        }
    }

    @Override
    public int disableVideo() {
        if (this.engine == null) {
            return -501;
        } else {
            return this.engine.disableVideo();
        }
    }

    @Override
    public int startVideoPreview() {
        if (this.engine == null) {
            return -501;
        } else {
            return this.engine.startVideoPreview();
        }
    }

    @Override
    public int setupVideoCapturer(IVideoCapturer videoCapturer) {
        if (this.engine == null) {
            return -501;
        } else {
            return this.engine.setupVideoCapturer(videoCapturer);
        }
    }

    @Override
    public int joinChannel(String checkSum, String channelName, long uid) {
        Trace.i(TAG, "joinChannel, name = " +channelName +", uid = "+uid);
        // The start time is recorded before validation, so even a rejected call overwrites the
        // value from an earlier join.
        joinStartTime = SystemClock.elapsedRealtime();

        if (StringUtils.isEmpty(channelName)) {
            Trace.e(TAG, "joinChannel error: channel name is empty!");
            return -400;
        }
        if (uid == 0L) {
            Trace.e(TAG, "joinChannel error: uid == 0!");
            return -400;
        }

        // This compare-and-set is the only guard against overlapping joins: of two racing callers,
        // only one can move the state out of IDLE.
        if (!joinState.compareAndSet(STATUS_IDLE, STATUS_REQUEST_CHANNEL)) {
            Trace.e(TAG, "joinChannel error: statue illegal!");
            return -500;
        }

        return startJoinChannel(checkSum, channelName, uid);
    }

    @Override
    public int stopVideoPreview() {
        if (this.engine == null) {
            return -501;
        } else {
            return this.engine.stopVideoPreview();
        }
    }

    @Override
    public int leaveChannel() {
        if (joinState.compareAndSet(STATUS_READY, STATUS_LEAVING) && engine != null) {
            engine.leaveChannel();
            // The state returns to IDLE right after the engine call, so a new joinChannel can
            // start without waiting for onLeaveChannel.
            joinState.set(STATUS_IDLE);
            return 0;
        }
        joinState.set(STATUS_IDLE);
        return -500;
    }

    @Override
    public int setRole(int role) {
        if (this.engine == null) {
            return -501;
        } else {
            return this.engine.setRole(role);
        }
    }

    @Override
    public int getRole() {
        if (this.engine == null) {
            // Returns 0 rather than an error code when there is no engine.
            return 0;
        } else {
            return this.engine.getRole();
        }
    }

    @Override
    public int muteLocalAudioStream(boolean mute) {
        if (this.engine == null) {
            return -501;
        } else {
            return this.engine.muteLocalAudioStream(mute);
        }
    }

    @Override
    public boolean localAudioStreamMuted() {
        if (this.engine == null) {
            return false;
        } else {
            return this.engine.localAudioStreamMuted();
        }
    }

    @Override
    public int muteRemoteAudioStream(long uid, boolean mute) {
        if (this.engine == null) {
            return -501;
        } else {
            return this.engine.muteRemoteAudioStream(uid, mute);
        }
    }

    @Override
    public int muteAllRemoteAudioStream(boolean mute) {
        // Passes uid -1 to the per-user call to form the all-streams variant, so its return values
        // are the same as muteRemoteAudioStream's.
        return (this.muteRemoteAudioStream(-1L, mute));
    }

    @Override
    public boolean remoteAudioStreamMuted(long uid) {
        if (this.engine == null) {
            return false;
        } else {
            return this.engine.remoteAudioStreamMuted(uid);
        }
    }

    @Override
    public boolean allRemoteAudioStreamMuted() {
        // Uses the same uid -1 form as muteAllRemoteAudioStream.
        return (this.remoteAudioStreamMuted(-1L));
    }

    @Override
    public void selectAudioDevice(int device) {
        if (engine != null) {
            engine.selectAudioDevice(device);
        }
    }

    @Override
    public int setSpeaker(boolean isOpen) {
        if (this.engine == null) {
            return -501;
        } else {
            int ret = 0;
            ret = this.engine.setSpeakerphoneOn(isOpen);
            if (ret == 0) {
                ret = speakerEnabled() == isOpen ? 0 : -1;
            }
            return ret;
        }
    }

    @Override
    public boolean speakerEnabled() {
        if (this.engine == null) {
            return false;
        } else {
            return this.engine.isSpeakerphoneOn();
        }
    }

    @Override
    public int setMicrophoneMute(boolean muted) {
        if (this.engine == null) {
            return -501;
        } else {
            return this.engine.setMicrophoneMute(muted);
        }
    }

    @Override
    public boolean isMicrophoneMute() {
        if (this.engine == null) {
            return false;
        } else {
            return this.engine.isMicrophoneMute();
        }
    }

    @Override
    public int setupLocalVideoRenderer(IVideoRender render, int type, boolean mirror) {
        if (this.engine == null) {
            return -501;
        } else {
            return this.engine.setupLocalVideoRenderer(render, type, mirror);
        }
    }

    @Override
    public int setupRemoteVideoRenderer(IVideoRender render, long uid, int type, boolean mirror) {
        if (this.engine == null) {
            return -501;
        } else {
            return this.engine.setupRemoteVideoRenderer(render, uid, type, mirror);
        }
    }

    @Override
    public int muteLocalVideoStream(boolean mute) {
        if (this.engine == null) {
            return -501;
        } else {
            return this.engine.muteLocalVideoStream(mute);
        }
    }

    @Override
    public boolean localVideoStreamMuted() {
        if (this.engine == null) {
            return false;
        } else {
            return this.engine.localVideoStreamMuted();
        }
    }

    @Override
    public int muteRemoteVideoStream(long uid, boolean mute) {
        if (this.engine == null) {
            return -501;
        } else {
            return this.engine.muteRemoteVideoStream(uid, mute);
        }
    }

    @Override
    public boolean remoteVideoStreamMuted(long uid) {
        if (this.engine == null) {
            return false;
        } else {
            return this.engine.remoteVideoStreamMuted(uid);
        }
    }

    @Override
    public void setAsMainArea(long uid, final NRtcRoomServerCallback callback) {

        if (this.engine == null) {
            if (callback != null) {
                callback.onResult(-501, "mEngine == null");
            }
            return;
        } else {
           this.engine.setAsMainArea(uid, new NRtcRoomServerCallback() {
               @Override
               public void onResult(final int error, final String message) {
                   postCallbackResult(callback, error, message);
               }
            });
        }
    }

    /**
     * Captures the result in final values for the Runnable. The null check on the callback happens
     * when the Runnable runs on the main thread, and nothing is posted when mainHandler is null.
     */
    private void postCallbackResult(final NRtcRoomServerCallback callback, final int error, final String message) {
        if (mainHandler != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onResult(error, message);
                    }
                }
            });
        }
    }

    @Override
    public void rate(int level, String desc) {
        if (this.engine == null) {
            return;
        } else {
            this.engine.rate(level, desc);
        }
    }

    @Override
    public int setAutoPublish(boolean publishVideo, boolean publishAudio) {
        if (this.engine == null) {
            return -1;
        } else {
            return this.engine.setAutoPublish(publishVideo, publishAudio);
        }
    }

    @Override
    public boolean isAutoPublishVideo() {
        if (this.engine == null) {
            return false;
        } else {
            return this.engine.isAutoPublishVideo();
        }
    }

    @Override
    public int publishVideo() {
        if (this.engine == null) {
            return -1;
        } else {
            return this.engine.publishVideo();
        }
    }

    @Override
    public int unpublishVideo() {
        if (this.engine == null) {
            return -1;
        } else {
            return this.engine.unpublishVideo();
        }
    }

    @Override
    public boolean isAutoSubscribeVideo() {
        if (this.engine == null) {
            return false;
        } else {
            return this.engine.isAutoSubscribeVideo();
        }
    }

    @Override
    public boolean isAutoSubscribeAudio() {
        if (this.engine == null) {
            return false;
        } else {
            return this.engine.isAutoSubscribeAudio();
        }
    }

    @Override
    public int setLocalVideoSimulcastModel(int model) {
        if (this.engine == null) {
            return -1;
        } else {
            return this.engine.setLocalVideoSimulcastModel(model);
        }
    }

    @Override
    public int subscribeVideo(long uid, int streamType) {
        if (this.engine == null) {
            return -1;
        } else {
            return this.engine.subscribeVideo(uid, streamType);
        }
    }

    @Override
    public int unsubscribeVideo(long uid) {
        if (this.engine == null) {
            return -1;
        } else {
            return this.engine.unsubscribeVideo(uid);
        }
    }

    @Override
    public int subscribeActiveAudio() {
        if (this.engine == null) {
            return -1;
        } else {
            return this.engine.subscribeActiveAudio();
        }
    }

    @Override
    public int unsubscribeActiveAudio() {
        if (this.engine == null) {
            return -1;
        } else {
            return this.engine.unsubscribeActiveAudio();
        }
    }

    @Override
    public int setPublishFallbackOption(int option) {
        if (this.engine == null) {
            return -1;
        } else {
            return this.engine.setPublishFallbackOption(option);
        }
    }

    @Override
    public boolean registerRemoteAudioCallBack(long uid, IRemoteAudioCallBack remoteAudioCallBack) {
        if (this.engine == null) {
            return false;
        } else {
            return this.engine.registerRemoteAudioCallBack(uid, remoteAudioCallBack);
        }
    }

    @Override
    public boolean registerPlayAudioCallBack(IPlayAudioCallBack playAudioCallBack) {
        if (this.engine == null) {
            return false;
        } else {
            return this.engine.registerPlayAudioCallBack(playAudioCallBack);
        }
    }

    @Override
    public int startAVRecording(long uid) {
        if (this.engine == null) {
            return -501;
        } else {
            return this.engine.startAVRecording(uid);
        }
    }

    @Override
    public int stopAVRecording(long uid) {
        if (this.engine == null) {
            return -501;
        } else {
            return this.engine.stopAVRecording(uid);
        }
    }

    @Override
    public int startAudioRecording() {
        if (this.engine == null) {
            return -501;
        } else {
            return this.engine.startAudioRecording();
        }
    }

    @Override
    public int startAudioRecording(int sampleRate) {
        if (this.engine == null) {
            return -501;
        } else {
            return this.engine.startAudioRecording(sampleRate);
        }
    }

    @Override
    public int stopAudioRecording() {
        if (this.engine == null) {
            return -501;
        } else {
            return this.engine.stopAudioRecording();
        }
    }

    @Override
    public int takeSnapshot(long uid) {
        if (this.engine == null) {
            return -501;
        } else {
            return this.engine.takeSnapshot(uid);
        }
    }

    @Override
    public int startAudioMixing(String filePath, boolean playbackEnabled, boolean sendEnabled, int loopback, float sentVolume) {
        if (this.engine == null) {
            return -501;
        } else {
            return this.engine.startAudioMixing(filePath, playbackEnabled, sendEnabled, loopback, sentVolume);
        }
    }

    @Override
    public int setAudioMixingPlaybackVolume(float volume) {
        if (this.engine == null) {
            return -501;
        } else {
            return this.engine.setAudioMixingPlaybackVolume(volume);
        }
    }

    @Override
    public int setAudioMixingSendVolume(float volume) {
        if (this.engine == null) {
            return -501;
        } else {
            return this.engine.setAudioMixingSendVolume(volume);
        }
    }

    @Override
    public int seekAudioMixing(long timestamp) {
        if (this.engine == null) {
            return -501;
        } else {
            return this.engine.seekAudioMixing(timestamp);
        }
    }

    @Override
    public int stopAudioMixing() {
        if (this.engine == null) {
            return -501;
        } else {
            return this.engine.stopAudioMixing();
        }
    }

    @Override
    public int resumeAudioMixing() {
        if (this.engine == null) {
            return -501;
        } else {
            return this.engine.resumeAudioMixing();
        }
    }

    @Override
    public int pauseAudioMixing() {
        if (this.engine == null) {
            return -501;
        } else {
            return this.engine.pauseAudioMixing();
        }
    }

    @Override
    public int updateSharedEGLContext(EGLContext context) {
        if (this.engine == null) {
            return -501;
        } else {
            return this.engine.updateSharedEGLContext(context);
        }
    }

    @Override
    public int updateSharedEGLContext(android.opengl.EGLContext context) {
        if (this.engine == null) {
            return -501;
        } else {
            return this.engine.updateSharedEGLContext(context);
        }
    }


    @Override
    public int setExternalAudioSource(final boolean recording) {
        if (this.engine == null) {
            return -501;
        } else {
            return this.engine.setExternalAudioSource(recording);
        }
    }

    @Override
    public int pushExternalAudioData(byte[] data, int readBufferSize, int sampleRate, int channel, int bytesPerSample,
                                     boolean needReverse) throws NullPointerException, IllegalArgumentException {
        if (this.engine == null) {
            return -501;
        } else {
            return this.engine.pushExternalAudioData(data, readBufferSize, sampleRate, channel, bytesPerSample, needReverse);
        }
    }

    @Override
    public int startPlayCapturedAudio() {
        if (this.engine == null) {
            return -501;
        } else {
            return this.engine.startPlayCapturedAudio();
        }
    }

    @Override
    public int stopPlayCapturedAudio() {
        if (this.engine == null) {
            return -501;
        } else {
            return this.engine.stopPlayCapturedAudio();
        }
    }

    @Override
    public int setPlayCapturedAudioVolume(float volume) {
        if (this.engine == null) {
            return -501;
        } else {
            return this.engine.setPlayCapturedAudioVolume(volume);
        }
    }

    @Override
    public int setExternalAudioMixingStream(boolean sendEnabled, boolean localPlayEnabled, boolean remotePlayEnabled) {
        if (this.engine == null) {
            return -501;
        } else {
            return this.engine.setExternalAudioMixingStream(sendEnabled, localPlayEnabled, remotePlayEnabled);
        }
    }

    @Override
    public int pushExternalAudioMixingStream(byte[] data, int dataLen, int readBufferSize, int sampleRate) {
        if (this.engine == null) {
            return -501;
        } else {
            return this.engine.pushExternalAudioMixingStream(data, dataLen, readBufferSize, sampleRate);
        }
    }

    @Override
    public NRtcDebugBridge getDebugBridge() {
        return debugBridge;
    }

    @Override
    public void preloadAudioEffect(int effectId, String path) {
        if (this.engine != null) {
            this.engine.preloadAudioEffect(effectId, path);
        }
    }

    @Override
    public int playAudioEffect(int effectId, int loopCount, boolean sendEnabled, float volume) {
        if (this.engine == null) {
            return -501;
        } else {
            return this.engine.playAudioEffect(effectId, loopCount, sendEnabled, volume);
        }
    }

    @Override
    public int stopPlayAudioEffect(int effectId) {
        if (this.engine == null) {
            return -501;
        } else {
            return this.engine.stopPlayAudioEffect(effectId);
        }
    }

    //===================================================
    //==============channel info request=================
    //===================================================

    private static final int STATUS_IDLE = 1;
    /**
     * The join state goes from IDLE 1 to REQUEST_CHANNEL 2 in joinChannel, then to READY 3 in
     * joinChannelWithConfig. LEAVING 4 is held only briefly inside leaveChannel before the state
     * returns to IDLE.
     */
    private static final int STATUS_REQUEST_CHANNEL = 2;
    private static final int STATUS_READY = 3;
    private static final int STATUS_LEAVING = 4;

    /**
     * Snapshots appKey and the multi and live mode flags into an immutable request, so later
     * parameter changes cannot alter a join already in flight. It then runs the fetch on the
     * shared request thread and returns 0 at once.
     */
    private int startJoinChannel(final String checkSum, String channelName, long uid) {
        ChannelInfoRequest channelInfoRequest = new ChannelInfoRequest(checkSum, channelName, uid, appKey, sessionMultiMode, sessionLiveMode);
        ThreadUtils.runOnThread(TaskExecutor.getInstance().getRequestThread(), () -> requestChannelInfo(channelInfoRequest));
        return 0;
    }

    /**
     * Runs on the request thread. All blocking HTTP calls and retry sleeps happen inside
     * fetchChannelInfo, off the caller's thread.
     */
    private void requestChannelInfo(ChannelInfoRequest req) {
         fetchChannelInfo(req);
    }

    /**
     * Immutable inputs for one join. The token field holds the caller's checkSum, and
     * buildRequestUrl turns all of these into the channel-info URL with a signed, encoded query
     * string.
     */
    private static class ChannelInfoRequest {

        private final long uid;
        private final String channelName;
        private final String token;
        private final String appKey;
        private final boolean multiMode;
        private final boolean liveMode;

        ChannelInfoRequest(String token, String channelName, long uid, String appKey, boolean multiMode, boolean liveMode) {
            this.uid = uid;
            this.channelName = channelName;
            this.token = token;
            this.appKey = appKey;
            this.multiMode = multiMode;
            this.liveMode = liveMode;
        }

        /**
         * Builds the per-request query parameters and traces them, with the app key masked unless
         * the app is debuggable. secureType is 2 when no token was supplied and 1 otherwise, and
         * mode is 2 for multi mode and 1 otherwise.
         */
        private Map<String, String> buildQueryParams(Context context) {
            Map<String, String> params = new HashMap<>();
            params.put("uid", "" + uid);
            params.put("channelName", channelName);
            params.put("osType", "2");
            params.put("secureType", (StringUtils.isEmpty(token) ? 2 : 1) + "");
            // Joins the version name and code with a dot; for example, name "1.2" with code 30
            // gives "1.2.30".
            params.put("version", NRtc.version().versionName + "." + NRtc.version().versionCode);

            // map the local network type to the server's netType code; unknown types send none
            switch (NetInfoUtils.getNetType(context)) {
                case 0:
                    params.put("netType", "0");
                    break;
                case 10:
                    params.put("netType", "5");
                    break;
                case 20:
                    params.put("netType", "4");
                    break;
                case 30:
                    params.put("netType", "3");
                    break;
                case 40:
                    params.put("netType", "2");
                    break;
                case 50:
                    params.put("netType", "1");
                    break;
                default:
                    break;
            }
            if (multiMode) {
                params.put("mode", "2");
            } else {
                params.put("mode", "1");
            }
            // Live mode counts only inside multi mode: multiMode false with liveMode true still
            // sends live=0, and only both true give live=1.
            if (multiMode && liveMode) {
                params.put("live", 1 + "");
            } else {
                params.put("live", 0 + "");
            }
            params.put("webrtc", String.valueOf(1));
            params.put("deviceid", DeviceUtils.getAndroidId(context));
            params.put("pkgName", context.getPackageName());

            StringBuilder builder = new StringBuilder();
            builder.append("{ ");
            // Masking keeps the first and last three characters: a non-debuggable app logs the key
            // "abcdef123456" as "abc***456". Only this log line is masked; the query carries the
            // full key.
            if (NetworkUtils.isDebuggable(context)) {
                builder.append("appkey:").append(appKey).append(" ");
            } else {
                builder.append("appkey:").append(appKey.substring(0, 3)).append("***").append(appKey.substring(appKey.length() - 3)).append(" ");
            }

            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.append(entry.getKey()).append(":").append(entry.getValue()).append(" ");
            }
            builder.append("}");
            Trace.i(TAG, builder.toString());
            return params;
        }

        /**
         * curtime is in Unix seconds. When the caller gave no checksum, one is derived from
         * appKey, uid and that time, so every call, including every retry, produces a fresh
         * signature. The query starts with appkey, checksum and curtime, followed by the params in
         * HashMap iteration order, which is unspecified.
         */
        private String buildSignedQuery(String appKey, long uid, String checkSum, Map<String, String> params) {
            long curTime = System.currentTimeMillis() / 1000;
            if (StringUtils.isEmpty(checkSum)) {
                checkSum = computeChecksum(appKey,uid, curTime);
            }
            StringBuilder query = new StringBuilder();
            query.append("appkey=").append(appKey).append("&checksum=").append(checkSum).append("&curtime=").append(curTime);
            for (Map.Entry<String, String> entry : params.entrySet()) {
                query.append('&').append(entry.getKey()).append('=').append(entry.getValue());
            }
            // Only the first two and last two characters of the checksum reach the log.
            Trace.i(TAG, "curtime->" + curTime + ", sum->" + checkSum.substring(0, 2) + "***" +
                    checkSum.substring(checkSum.length() - 2, checkSum.length()));
            return query.toString();
        }

        /**
         * MD5 of the three values joined by dots; for example, appKey "k", uid 42 and time 1000
         * hash the string "k.42.1000".
         */
        private String computeChecksum(String appKey, long uid, long currentTime) {
            return MD5.md5(appKey + '.' + uid + '.' + currentTime);
        }

        /**
         * Returns null when encoding throws or yields an empty string, which fetchChannelInfo
         * reports as result -1. It reads the static channelInfoUrl on each call, so a URL change
         * between retries is picked up.
         */
        String buildRequestUrl(Context context) {
            String query = buildSignedQuery(appKey, uid, token, buildQueryParams(context));
            String queryParam = null;
            try {
                queryParam = URIUtils.encodeQuery(query, "UTF-8");
            } catch (Exception e) {
                Trace.e(TAG, e.getMessage());
            }
            if (StringUtils.isEmpty(queryParam)) {
                return null;
            }
            return channelInfoUrl + '?' + queryParam;
        }
    }

    /**
     * Runs on the request thread and makes up to four POST attempts. Afterwards it sorts the
     * outcome into a result code: -1 when the URL cannot be built, -2 for no response, the HTTP
     * status for a non-200 response, -3 for an unparsable body, and the server's code when it is
     * not 200. A success completes the RtcConfig and schedules the engine join.
     */
    private void fetchChannelInfo(final ChannelInfoRequest request) {
        Trace.i(TAG, "request with req");
        HttpStack.HttpStackResponse response = null;
        boolean requestFailed = false;
        int retryTime = -1;
        String error = "";
        int result=0;
        while (true) {
            if (response != null && response.code == 200) {
                break;
            }
            // retryTime starts at -1 and is post-incremented, so attempts run with retryTime 0, 1,
            // 2 and 3, and this check stops the loop before a fifth attempt.
            if (retryTime++ >= 3) {
                break;
            }
            // Worked delays: the first attempt has none, then 400 times 2 to the retryTime gives
            // 800, 1600 and 3200 ms, about 5.6 seconds of waiting in the worst case.
            int delay = retryTime == 0 ? 0 : 400 * (int)Math.pow(2, retryTime);
            Trace.i(TAG, "request rtc info delay: " + delay);
            if (delay > 0) {
                try {
                    // An interrupt only cuts the wait short; the attempt still goes ahead and the
                    // interrupt is not re-raised.
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // The URL is rebuilt on each attempt, so curtime and any derived checksum stay current
            // across retries.
            String req = request.buildRequestUrl(context);
            if (TextUtils.isEmpty(req)) {
                error = "encode query failed";
                requestFailed = true;
                result=-1;
                break;
            }

            Map<String, String> head = new HashMap<>();

            if (!TextUtils.isEmpty(forwardedIp)) {
                head.put("X-Forwarded-For", forwardedIp);
            }

            // A null or non-200 response leads to another attempt while attempts remain; the last
            // response is what the classification below inspects.
            response = HttpStack.doPost(req, head, null, 5000);
        }
        ChannelConfigParser configParser = null;
        if (!requestFailed) {
            if (response == null) {
                requestFailed = true;
                result=-2;
                error = "http response is null";
            } else if (response.code != 200) {
                requestFailed = true;
                result=response.code;
                error = "http failed ->" + response.code;
            } else {
                Exception ex = null;
                try {
                    // A constructor exception and a null parser both end up as result -3, and the
                    // exception message is appended to the error text when there is one.
                    configParser = new ChannelConfigParser(response.result);
                } catch (Exception e) {
                    ex = e;
                }
                if (configParser == null) {
                    requestFailed = true;
                    result=-3;
                    error = "parse config failed " + (ex == null ? "" : ex.getMessage());
                } else if (configParser.getCode() != 200) {
                    requestFailed = true;
                    result=configParser.getCode();
                    error = "get config ->" + configParser.getCode() + " # " + configParser.getMessage();
                }
            }
        }
        if (!requestFailed) {
            RtcConfig rtcConfig = configParser.getConfig();
            // Stored before the join is scheduled, so onJoinedChannel can report the channel id to
            // the application.
            channelId = rtcConfig.channel;

            // The caller's uid and fixed user types and encryption type replace whatever the
            // server config carried.
            rtcConfig.userId = request.uid;
            rtcConfig.userType = 3;
            rtcConfig.peerUserType = 3;
            rtcConfig.encrypt_type = 0;

            // A recording request survives only if the server allows recording; for example,
            // serverVideoRecord true with recording not allowed becomes false here and stays
            // false.
            serverAudioRecord = serverAudioRecord && configParser.isRecordAllowed();
            serverVideoRecord = serverVideoRecord && configParser.isRecordAllowed();
            serverRecordSpeaker = serverRecordSpeaker && configParser.isRecordAllowed();
            RtcParameters rtcParameters = new RtcParameters();
            rtcParameters.setObject("key_server_audio_record", serverAudioRecord);
            rtcParameters.setObject("key_server_video_record", serverVideoRecord);
            rtcParameters.setObject("key_server_record_speaker", serverRecordSpeaker);
            // Only the combination of p2p disabled by the application and forwarding allowed
            // changes the config; in all other cases the server-supplied p2p value is used.
            if (!p2pEnabled && NetworkUtils.isForwardAllowed(context)) {
                rtcConfig.p2p = p2pEnabled;
            }

            if (this.networkProxy != null) {
                RtcNetworkProxy rtcNetworkProxy = new RtcNetworkProxy();
                rtcNetworkProxy.scheme = this.networkProxy.scheme;
                rtcNetworkProxy.userName = this.networkProxy.userName;
                rtcNetworkProxy.userPassword = this.networkProxy.userPassword;
                rtcNetworkProxy.host = this.networkProxy.host;
                rtcNetworkProxy.port = this.networkProxy.port;
                rtcConfig.networkProxy = rtcNetworkProxy;
            }

            // The recording flags are pushed to the engine from this thread before the join is
            // posted to the main thread.
            if(this.engine != null) {
                this.engine.setParameters(rtcParameters);
            }
            scheduleJoin(rtcConfig);

        }else{
            Trace.e(TAG, "joint channel error {" + error + "}");
            // Compare-and-set only moves REQUEST_CHANNEL back to IDLE; a state already reset by
            // leaveChannel is left as it is.
            joinState.compareAndSet(STATUS_REQUEST_CHANNEL, STATUS_IDLE);
            if( mainHandler != null) {
                final int finalResult = result;
                // The error is posted to the main thread with error type 1 and the result code
                // worked out above.
                mainHandler.post(()-> notifyError(1, finalResult));
            }
        }
    }

    private void scheduleJoin(final RtcConfig rtcConfig) {
        // Posts the join to the main handler's thread, where joinChannelWithConfig checks again
        // that the join is still wanted.
        ThreadUtils.runOnThread(mainHandler, () -> joinChannelWithConfig(rtcConfig));
    }

    /**
     * Joins only if the engine still exists and the state is still REQUEST_CHANNEL, meaning no
     * leaveChannel or dispose happened during the fetch. The state is set to READY after the
     * engine call whatever it returns, and a non-zero return or a skipped join is reported as
     * error type 3 with code -10.
     */
    private void joinChannelWithConfig(RtcConfig rtcConfig) {
        boolean success = false;
        if (this.engine != null && joinState.get() == STATUS_REQUEST_CHANNEL) {
            int ret = this.engine.joinChannel(rtcConfig, joinStartTime);
            success = (ret == 0);
            joinState.set(STATUS_READY);
        }
        if (!success) {
            Trace.e(TAG, "joint channel return false ");
            joinState.compareAndSet(STATUS_REQUEST_CHANNEL, STATUS_IDLE);
            notifyError(3, -10);
        }
    }

    /**
     * Does nothing once the callback has been dropped by dispose. It runs on whatever thread calls
     * it: the main thread for fetch and join failures, and the thread delivering the event for the
     * handlers below.
     */
    private void notifyError(int errorType, int errorCode) {
        if (callback != null) {
            Trace.e(TAG, "onError(" + errorType + "#" + errorCode + ")");
            callback.onError(errorType, errorCode);
        }
    }

    //===================================================
    //==============Rtc Event Handler====================
    //===================================================
    @Override
    public void onJoinedChannel(int code, String info, String extraInfo, int value) {
        // A code other than 200 becomes error type 2 with that code. On success the callback
        // receives the channelId from the fetch, and extraInfo is passed in the position before
        // info.
        if (code != 200) {
            notifyError(2, code);
        } else {
            if (callback != null) {
                callback.onJoinedChannel(channelId, extraInfo, info, value);
            }
        }
    }

    @Override
    public void onLeaveChannel(SessionStats sessionStats) {
        if (callback != null) {
            callback.onLeftChannel(sessionStats);
        }
    }

    @Override
    public void onUserJoined(long uid) {
        if (callback != null) {
            callback.onUserJoined(uid);
        }
    }

    @Override
    public void onUserLeave(long uid, RtcStats rtcStats, int type) {
        if (callback != null) {
            callback.onUserLeft(uid, rtcStats, type);
        }
    }

    @Override
    public void onProtocolIncompatible(int status) {
        // Status 0 maps to code 11002 and any other status to 11003, both reported as error type
        // 3.
        notifyError(3, status == 0 ? 11002 : 11003);
    }

    @Override
    public void onDisconnectServer(int type) {
        // Each known disconnect type maps to its own error code under error type 3; unknown types
        // fall back to the same code as type 1.
        switch (type) {
            case 1:
                notifyError(3, 11001);
                break;
            case 2:
                notifyError(3, 11004);
                break;
            case 3:
                notifyError(3, 11005);
                break;
            default:
                notifyError(3, 11001);
        }
    }

    @Override
    public void onNetworkQuality(long uid, int quality, NetStats netStats) {
        if (callback != null) {
            callback.onNetworkQuality(uid, quality, netStats);
        }
    }

    @Override
    public void onCallEstablished() {
        if (callback != null) {
            callback.onCallEstablished();
        }
    }

    @Override
    public void onDeviceEvent(int event, String msg) {
        if (callback != null) {
            callback.onDeviceEvent(event, msg);
        }
    }

    @Override
    public void onVideoFpsReported(long recvUid, int fps) {
        if (callback != null) {
            callback.onVideoFpsReported(recvUid, fps);
        }
    }

    @Override
    public void onFirstVideoFrameRendered(long uid) {
        if (callback != null) {
            callback.onFirstVideoFrameRendered(uid);
        }
    }

    @Override
    public void onVideoCapturerStarted(boolean status) {
        if (callback != null) {
            callback.onVideoCapturerStarted(status);
        }
    }

    @Override
    public void onVideoCapturerStopped() {
        if (callback != null) {
            callback.onVideoCapturerStopped();
        }
    }

    @Override
    public void onVideoFrameResolutionChanged(long uid, int width, int height, int rotate) {
        if (callback != null) {
            callback.onVideoFrameResolutionChanged(uid, width, height, rotate);
        }
    }

    @Override
    public void onUserMuteAudio(long uid, boolean muted) {
        if (callback != null) {
            callback.onUserMuteAudio(uid, muted);
        }
    }

    @Override
    public void onUserMuteVideo(long uid, boolean muted) {
        if (callback != null) {
            callback.onUserMuteVideo(uid, muted);
        }
    }

    @Override
    public void onUserEnableVideo(long uid, final boolean enabled) {
        if (callback != null) {
            callback.onUserEnableVideo(uid, enabled);
        }
    }

    @Override
    public void onAVRecordingStart(long uid, final String filePath) {
        // Recording, snapshot and low-storage events reach the application only if its callback
        // implements NRtcCallbackEx; otherwise they are dropped, and some of them are traced.
        NRtcCallbackEx ex = getExtendedCallback();
        if (ex != null) {
            ex.onAVRecordingStart(uid, filePath);
        }
    }

    @Override
    public void onAudioRecordingStart(final String filePath) {
        NRtcCallbackEx ex = getExtendedCallback();
        if (ex != null) {
            ex.onAudioRecordingStart(filePath);
        }
    }

    @Override
    public void onAVRecordingCompletion(long uid, String filePath) {
        NRtcCallbackEx ex = getExtendedCallback();
        if (ex != null) {
            ex.onAVRecordingCompletion(uid, filePath);
        }
    }

    @Override
    public void onAudioRecordingCompletion(String filePath) {
        NRtcCallbackEx ex = getExtendedCallback();
        if (ex != null) {
            ex.onAudioRecordingCompletion(filePath);
        } else {
            Trace.e(TAG, "onAudioRecordingCompletion: Unable to find a callback");
        }
    }

    @Override
    public void onLowStorageSpaceWarning(long storageSize) {
        NRtcCallbackEx ex = getExtendedCallback();
        if (ex != null) {
            ex.onLowStorageSpaceWarning(storageSize);
        } else {
            Trace.e(TAG, "onLowStorageSpaceWarning: Unable to find a callback");
        }
    }

    @Override
    public void onFirstVideoFrameAvailable(long uid) {
        if (callback != null) {
            callback.onFirstVideoFrameAvailable(uid);
        }
    }

    @Override
    public void onConnectionTypeChanged(int connectType) {
        if (callback != null) {
            callback.onConnectionTypeChanged(connectType);
        }
    }

    @Override
    public void onTakeSnapshotResult(long uid, boolean successful, String filePath) {
        NRtcCallbackEx ex = getExtendedCallback();
        if (ex != null) {
            ex.onTakeSnapshotResult(uid, successful, filePath);
        } else {
            Trace.e(TAG, "onTakeSnapshotResult: Unable to find a callback");
        }
    }

    @Override
    public boolean onVideoFrameFilter(VideoFrame videoFrame, VideoFrame[] outFrameBuffer, VideoFilterParameter videoFilterParameter) {
        // Returns false when there is no callback; the other video filter overload does the same.
        if (callback != null) {
            return callback.onVideoFrameFilter(videoFrame, outFrameBuffer, videoFilterParameter);
        }
        return false;
    }

    @Override
    public boolean onVideoFrameFilter(com.netease.nrtc.sdk.common.VideoFrame videoFrame, boolean beforePreprocess) {
        if (callback != null) {
            return callback.onVideoFrameFilter(videoFrame, beforePreprocess);
        }
        return false;
    }

    @Override
    public boolean onAudioFrameFilter(AudioFrame audioFrame) {
        if (callback != null) {
            return callback.onAudioFrameFilter(audioFrame);
        }
        // Returns true when there is no callback, unlike the two video filter methods, which
        // return false.
        return true;
    }

    @Override
    public void onAudioDeviceChanged(int selectedDevice, Set<Integer> availableDevices, boolean callbackflag) {
        if (callback != null) {
            callback.onAudioDeviceChanged(selectedDevice, availableDevices, callbackflag);
        }
    }

    @Override
    public void onReportSpeaker(int count, long[] uids, int[] volumes, int totalVolume) {
        if (callback != null) {
            callback.onReportSpeaker(count, uids, volumes, totalVolume);
        }
    }

    @Override
    public void onAudioMixingEvent(int errorCode) {
        if (callback != null) {
            // Audio mixing events go to the application through onDeviceEvent, paired with a
            // message from audioMixingEventMessage.
            callback.onDeviceEvent(errorCode, audioMixingEventMessage(errorCode));
        }
    }

    /**
     * Only codes 3104 and 3102 have a message; every other code gets an empty string, not null.
     */
    private static String audioMixingEventMessage(int errorCode) {
        switch (errorCode) {
            case 3104:
                return "audio mixing finished";
            case 3102:
                return "audio mixing error";
            default:
                return "";
        }
    }

    @Override
    public void onAudioMixingProgressUpdated(long currentTimestamp, long durationTimestamp) {
        if (callback != null) {
            callback.onAudioMixingProgressUpdated(currentTimestamp, durationTimestamp);
        }
    }

    @Override
    public void onAudioEffectPreload(int effectId, int channelCount) {
        if (callback != null) {
            callback.onAudioEffectPreload(effectId, channelCount);
        }
    }

    @Override
    public void onAudioEffectPlayEvent(int effectId, int event) {
        if (callback != null) {
            callback.onAudioEffectPlayEvent(effectId, event);
        }
    }

    @Override
    public void onSessionStats(SessionStats sessionStats) {
        if (callback != null) {
            callback.onSessionStats(sessionStats);
        }
    }

    @Override
    public void onLiveEvent(int event) {
        if (callback != null) {
            callback.onLiveEvent(event);
        }

    }

    @Override
    public void onPublishVideoResult(int code) {
        if (callback != null) {
            callback.onPublishVideoResult(code);
        }

    }

    @Override
    public void onUnpublishVideoResult(int code) {
        if (callback != null) {
            callback.onUnpublishVideoResult(code);
        }
    }

    @Override
    public void onSubscribeVideoResult(long uid, int streamType, int code) {
        if (callback != null) {
            callback.onSubscribeVideoResult(uid, streamType, code);
        }
    }

    @Override
    public void onUnsubscribeVideoResult(long uid, int streamType, int code) {
        if (callback != null) {
            callback.onUnsubscribeVideoResult(uid, streamType, code);
        }
    }

    @Override
    public void onRemotePublishVideo(long uid, int[] videoTypes) {
        if (callback != null) {
            callback.onRemotePublishVideo(uid, videoTypes);
        }
    }

    @Override
    public void onRemoteUnpublishVideo(long uid) {
        if (callback != null) {
            callback.onRemoteUnpublishVideo(uid);
        }
    }

    @Override
    public void onSubscribeAudioResult(int code) {
        if (callback != null) {
            callback.onSubscribeAudioResult(code);
        }
    }

    @Override
    public void onUnsubscribeAudioResult(int code) {
        if (callback != null) {
            callback.onUnsubscribeAudioResult(code);
        }
    }

    /**
     * Applies the new login config only when the re-login result code is 200 and the engine still
     * exists; any other code is ignored without a log entry.
     */
    private void applyNewLoginConfig(int code, RtcConfig config) {
        if (code == 200) {
            if (this.engine != null) {
                this.engine.setNewLoginConfig(config);
            }
        }
    }

    @Override
    public void onReloginCallback(final int type, RtcConfig config) {
        // Passes appKey and the engine-supplied config to the ReloginManager singleton; the
        // outcome comes back through reloginCallback into applyNewLoginConfig, and type is not
        // forwarded.
        ReloginManager.getInstance().relogin(appKey, config, reloginCallback);
    }

    /**
     * A method reference bound to this instance, created once at construction, so every re-login
     * result reaches this object's applyNewLoginConfig.
     */
    private ReloginManager.ReloginCallback reloginCallback = this::applyNewLoginConfig;

    /**
     * Returns null after dispose or when the application's callback does not implement
     * NRtcCallbackEx; instanceof is already false for null, so the null check is covered twice.
     */
    private NRtcCallbackEx getExtendedCallback() {
        NRtcCallbackEx ex = null;
        if (callback != null && callback instanceof NRtcCallbackEx) {
            ex = (NRtcCallbackEx) callback;
        }
        return ex;
    }

    /**
     * A null argument falls back to the privatization config read from the context, and the
     * constructor handles a null result from that. Otherwise each address field is copied into a
     * new engine-level RtcServerAddresses.
     */
    private static RtcServerAddresses toRtcServerAddresses(NRtcServerAddresses serverAddresses, Context context) {
        if (serverAddresses == null) {
            return RtcPrivatizationConfig.getServerAddress(context);
        }
        RtcServerAddresses ret = new RtcServerAddresses();
        ret.channelServer = serverAddresses.channelServer;
        ret.compatServer = serverAddresses.compatServer;
        ret.functionServer = serverAddresses.functionServer;
        ret.netDetectServer = serverAddresses.netDetectServer;
        ret.roomServer = serverAddresses.roomServer;
        ret.statisticsServer = serverAddresses.statisticsServer;
        ret.nosLbsServer = serverAddresses.nosLbsServer;
        ret.nosDefaultUploadSever = serverAddresses.nosDefaultUploadSever;
        ret.nosTokenServer = serverAddresses.nosTokenServer;
        ret.reLoginConfigServer = serverAddresses.reLoginConfigServer;
        return ret;
    }

}
