/*
 * NELivePlayer is the abstract player API plus the static SDK bootstrap that every player relies
 * on. init() runs once per configuration, in a fixed order: storage root, network-type mapper,
 * one-time logging setup, the hardware-decode whitelist with its cached result, GSLB preloading,
 * statistics, optional dynamic native-library download, decryption-key settings, global impl
 * config, and an HTTP task executor. Only after all of these succeed does it set sInited, which
 * create() checks before handing out a NELivePlayerImpl. The static preload helpers forward to the
 * shared GslbPreloadManager singleton. Instance behaviour is left to subclasses, and callbacks are
 * delivered through the nested listener interfaces.
 */
package com.netease.neliveplayer.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.netease.neliveplayer.NELivePlayerImpl;
import com.netease.neliveplayer.proxy.config.NEPlayerConfig;
import com.netease.neliveplayer.proxy.decrypt.DecryptionKeyConfig;
import com.netease.neliveplayer.proxy.decrypt.DecryptionKeyHolder;
import com.netease.neliveplayer.proxy.dynamic.DynamicLoader;
import com.netease.neliveplayer.proxy.gslb.GlsbSession;
import com.netease.neliveplayer.proxy.gslb.NEGslbResultListener;
import com.netease.neliveplayer.proxy.gslb.NEGslbServerModel;
import com.netease.neliveplayer.proxy.gslb.GslbExecutor;
import com.netease.neliveplayer.proxy.gslb.SendPacketListener;
import com.netease.neliveplayer.proxy.gslb.GslbPreloadManager;
import com.netease.neliveplayer.proxy.log.LogConfig;
import com.netease.neliveplayer.proxy.log.LogInitializer;
import com.netease.neliveplayer.proxy.log.LogManager;
import com.netease.neliveplayer.proxy.log.NELog;
import com.netease.neliveplayer.proxy.log.listener.LogListenerDispatcher;
import com.netease.neliveplayer.proxy.net.NetTypeMapper;
import com.netease.neliveplayer.proxy.statistics.StatisticsConfig;
import com.netease.neliveplayer.proxy.statistics.StatisticsHolder;
import com.netease.neliveplayer.sdk.model.NEAudioPcmConfig;
import com.netease.neliveplayer.sdk.model.NEAudioTrackInfo;
import com.netease.neliveplayer.sdk.model.NEAutoRetryConfig;
import com.netease.neliveplayer.sdk.model.NEDataSourceConfig;
import com.netease.neliveplayer.sdk.model.NEDefinitionData;
import com.netease.neliveplayer.sdk.model.NEDynamicLoadingConfig;
import com.netease.neliveplayer.sdk.model.NEMediaInfo;
import com.netease.neliveplayer.sdk.model.NEMediaRealTimeInfo;
import com.netease.neliveplayer.sdk.model.NESDKConfig;
import com.netease.neliveplayer.sdk.model.NESDKInfo;
import com.netease.neliveplayer.util.PermissionUtils;
import com.netease.neliveplayer.util.storage.StorageType;
import com.netease.neliveplayer.util.storage.StorageUtils;
import com.netease.neliveplayer.util.storage.StorageManager;
import com.netease.neliveplayer.util.sys.SystemInfo;
import com.netease.neliveplayer.util.thread.TaskExecutor;
import com.netease.neliveplayer.whitelist.PlayerCacheConfig;
import com.netease.neliveplayer.whitelist.WhiteListManager;
import com.netease.neliveplayer.whitelist.prefs.WhiteListPrefs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Players are obtained through create(), not constructed directly, and all static state here (init
 * flag, singletons it configures) is shared across every player in the process.
 */
public abstract class NELivePlayer {

    /**YUV420格式*/
    public static final int NELP_YUV420 = 1;

    /**
     * Becomes true only on the last line of init, so an init that throws part-way (for example the
     * missing download URL check) leaves create() refusing to build players.
     */
    private static boolean sInited = false;

    /**
     * Both context and sdkConfig are dereferenced in the first lines, so neither may be null.
     * Calling init again re-runs every step except the log setup, which is guarded by
     * LogManager.inited.
     */
    public static void init(Context context, NESDKConfig sdkConfig) {
        // The storage root (application-context root plus "/app") is set before any StorageManager
        // path lookup below.
        StorageUtils.setRootDir(context, StorageUtils.getRootDir(context.getApplicationContext()) + "/app");

        // The mapper is initialised with the file directory here but its monitoring only starts at
        // the very end of init.
        NetTypeMapper deviceInfo = NetTypeMapper.Holder.INSTANCE;
        deviceInfo.init(context, StorageManager.getInstance().getPath(StorageType.TYPE_FILE));
        // Defaulting privateConfig here, on the caller's own sdkConfig object, lets every later
        // read of upload, GSLB, statistics and decryption settings skip a null check.
        if (sdkConfig.privateConfig == null) {
            sdkConfig.privateConfig = new NEPlayerConfig();
        }
        LogConfig nelPlayerConfig = new LogConfig();
        nelPlayerConfig.userId = sdkConfig.thirdUserId;
        nelPlayerConfig.logDir = StorageManager.getInstance().getPath(StorageType.TYPE_LOG);
        nelPlayerConfig.uploadUrl = sdkConfig.privateConfig.uploadLogUrl;
        nelPlayerConfig.uploadDisabled = !sdkConfig.privateConfig.isUploadLog;
        // Low-end devices get 2 encode and 2 send threads; others get 4 of each.
        nelPlayerConfig.encodeThreads = SystemInfo.isLowEndDevice() ? 2 : 4;
        nelPlayerConfig.sendThreads = SystemInfo.isLowEndDevice() ? 2 : 4;
        // 2 * 1024 * 1024 = 2,097,152 bytes per log file.
        nelPlayerConfig.maxFileSize = 2 * 1024 * 1024L;
        nelPlayerConfig.maxBackupFiles = 20;
        nelPlayerConfig.maxLogFiles = 10;

        LogManager logManager = LogManager.Holder.INSTANCE;
        // 日志模块只初始化一次
        if (!logManager.inited) {
            // The flag is set first, so a second init leaves the first call's LogConfig, context
            // and base info in place; only the listeners assigned after this block are replaced.
            logManager.inited = true;
            logManager.config = nelPlayerConfig;
            logManager.context = context;
            logManager.uploadDisabled = nelPlayerConfig.uploadDisabled;
            // The summary is captured before base info is initialised and is written at error
            // level only after NELog.init has run.
            String summary = logManager.buildSummary();
            logManager.initBaseInfo();
            LogInitializer logInitializer = LogInitializer.Holder.INSTANCE;
            logInitializer.context = context;
            logInitializer.config = nelPlayerConfig;
            NELog.init(nelPlayerConfig.logDir, nelPlayerConfig.encodeThreads, nelPlayerConfig.sendThreads,
                    nelPlayerConfig.maxFileSize);
            try {
                // A JSONException here is only printed, so logging setup and the rest of init
                // still proceed.
                logManager.baseInfo.put("url", "no_pull_url");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            NELog.e("NELogManager", summary);
        }

        // These two assignments run on every init, unlike the guarded block above.
        LogListenerDispatcher.setLogListener(sdkConfig.logListener);
        logManager.dataUploadListener = sdkConfig.dataUploadListener;

        PlayerCacheConfig cacheConfig = new PlayerCacheConfig();
        // 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, i.e. a whitelist result is reused for seven
        // days.
        cacheConfig.cacheDuration = 7 * 24 * 60 * 60 * 1000L;
        cacheConfig.queryUrl = NEPlayerConfig.QUERY_HW_WHITELIST_URL;
        // This reads the static NEPlayerConfig.isConnectWhiteList flag, not anything from this
        // call's privateConfig.
        cacheConfig.disabled = !NEPlayerConfig.isConnectWhiteList;


        WhiteListManager whiteListManager = WhiteListManager.getInstance();
        whiteListManager.context = context;
        whiteListManager.config = cacheConfig;
        if (whiteListManager.context == null) {
            throw new IllegalArgumentException("The input argument CONTEXT can't be null!");
        }
        whiteListManager.supportDecodeListener = sdkConfig.supportDecodeListener;
        // state: 0 未查询，1 查询中，2 已有结果
        if (Build.VERSION.SDK_INT < 16) {
            // Below API 16 no query is made: the state is marked as having a result, both codec
            // flags are 0, and the listener is told false at once.
            whiteListManager.state = 2;
            whiteListManager.h265Support = 0;
            whiteListManager.h264Support = 0;
            whiteListManager.notifySupportDecode(false);
        } else if (whiteListManager.state == 0) {
            // Persisted flags are loaded only while the state is 0; a state of 1 (query running)
            // or 2 (result held) makes repeated init calls skip this branch entirely.
            whiteListManager.h264Support = WhiteListPrefs.getSupportFlag(whiteListManager.context, "key_support_h264");
            whiteListManager.h265Support = WhiteListPrefs.getSupportFlag(whiteListManager.context, "key_support_h265");
            Context prefsContext = whiteListManager.context;
            long lastUpdateTime;
            SharedPreferences sharedPreferences;
            if (prefsContext != null
                    && (sharedPreferences = prefsContext.getSharedPreferences("key_white_list", 0)) != null) {
                // A missing preferences file or key yields 0, so the elapsed time is the full
                // current time and the cache counts as expired.
                lastUpdateTime = sharedPreferences.getLong("key_last_update_time", 0L);
            } else {
                lastUpdateTime = 0L;
            }
            // 缓存未过期时直接使用本地结果，否则重新查询白名单
            if (System.currentTimeMillis() - lastUpdateTime < whiteListManager.config.cacheDuration) {
                // Example: updated 3 days ago gives 259,200,000 < 604,800,000, so the cached flags
                // are used and the listener receives h265Support == 1.
                whiteListManager.state = 2;
                whiteListManager.notifySupportDecode(whiteListManager.h265Support == 1);
            } else if (!whiteListManager.config.disabled && whiteListManager.queryTask == null) {
                whiteListManager.queryTask = whiteListManager.new QueryTask((byte) 0);
                whiteListManager.queryTask.execute(new String[]{whiteListManager.config.queryUrl});
                // The state moves to 1 after the task is started, which keeps later init calls
                // from launching a second query.
                whiteListManager.state = 1;
            }
        }
        WhiteListManager.getInstance().supportDecodeListener = sdkConfig.supportDecodeListener;

        SendPacketListener gslbConfig = new SendPacketListener();
        // skipGslb is the inverse of isConnectGslb. The refresh interval comes from sdkConfig, and
        // requests use a fixed 3000 ms timeout.
        gslbConfig.skipGslb = !sdkConfig.privateConfig.isConnectGslb;
        gslbConfig.overrideUrl = sdkConfig.privateConfig.gslbUrl;
        gslbConfig.refreshInterval = sdkConfig.refreshPreLoadDuration;
        gslbConfig.timeoutMs = 3000L;

        GslbPreloadManager preloadManager = GslbPreloadManager.SingletonHolder.instance;
        preloadManager.init(context, gslbConfig);

        StatisticsConfig statisticsConfig = new StatisticsConfig();
        statisticsConfig.disabled = !sdkConfig.privateConfig.isCollectStatistics;
        statisticsConfig.url = sdkConfig.privateConfig.statisticsUrl;
        statisticsConfig.dataUploadListener = sdkConfig.dataUploadListener;
        statisticsConfig.userId = sdkConfig.thirdUserId;

        // This is a static holder, so each init replaces the statistics configuration for all
        // players.
        StatisticsHolder.config = statisticsConfig;

        //初始动态加载配置
        NEDynamicLoadingConfig dynamicLoadingConfig = sdkConfig.dynamicLoadingConfig;
        DynamicLoader dynamicLoader = DynamicLoader.getInstance();

        // Dynamic loading is set up only when a context is given, a config exists and its
        // isDynamicLoading flag is on; otherwise the loader keeps whatever state it already had.
        if (context != null && dynamicLoadingConfig != null && dynamicLoadingConfig.isDynamicLoading) {
            String libsRootDir = StorageUtils.getLibsRootDir(context);
            dynamicLoader.libsDir = libsRootDir + "/libs/v2.4.5";
            dynamicLoader.config = dynamicLoadingConfig;
            // The library state is computed before isReady() is consulted, so readiness reflects
            // files already under libsDir.
            dynamicLoader.libState = dynamicLoader.checkLibState();
            if (!dynamicLoader.isReady()) {
                // Every architecture that is switched on must have a non-empty URL. Example:
                // isArmeabiv7a true with an empty armeabiv7aUrl throws, and because that happens
                // before sInited is set, create() keeps failing.
                if ((dynamicLoadingConfig.isArmeabi && TextUtils.isEmpty(dynamicLoadingConfig.armeabiUrl)) || (dynamicLoadingConfig.isArmeabiv7a && TextUtils.isEmpty(dynamicLoadingConfig.armeabiv7aUrl)) || (dynamicLoadingConfig.isArmeabiv8a && TextUtils.isEmpty(dynamicLoadingConfig.arm64v8aUrl)) || (dynamicLoadingConfig.isX86 && TextUtils.isEmpty(dynamicLoadingConfig.x86Url))) {
                    throw new RuntimeException("You must set so download url!");
                } else {
                    dynamicLoader.download(0L);
                }
            }
        }

        // The holder receives its own DecryptionKeyConfig built from the URL and request flag,
        // separate from the local instance.
        DecryptionKeyConfig decryptionKeyConfig = new DecryptionKeyConfig(
                sdkConfig.privateConfig.requestDecryptionKeyUrl,
                sdkConfig.privateConfig.isRequestDecryptionKey);
        DecryptionKeyHolder.config = new DecryptionKeyConfig(decryptionKeyConfig.url,
                decryptionKeyConfig.requestEnabled);

        // Low-end devices pass 3 to the impl's global config, others 4.
        NELivePlayerImpl.setGlobalConfig(sdkConfig, SystemInfo.isLowEndDevice() ? 3 : 4);

        // The executor and main-looper Handler are created only when INTERNET permission is
        // granted. The enabled flag ensures they are built at most once across init calls.
        if (PermissionUtils.hasPermission(context, "android.permission.INTERNET")) {
            GslbExecutor requestExecutor = GslbExecutor.getInstance();
            if (!requestExecutor.enabled) {
                requestExecutor.executor = new TaskExecutor("PRE_LOAD_TASK_EXECUTOR", new TaskExecutor.Config());
                requestExecutor.handler = new Handler(context.getMainLooper());
                requestExecutor.enabled = true;
            }
        } else {
            // Without the permission only a debug line is logged; init still completes and sets
            // sInited.
            NELog.d("NESDKInitializer", "unable to request http as without INTERNET permission!");
        }
        // Network monitoring starts only after every other subsystem has been configured.
        deviceInfo.startMonitor();

        sInited = true;
    }

    /**
     * Each successful call returns a new NELivePlayerImpl; before a completed init it throws
     * UnsupportedOperationException.
     */
    public static NELivePlayer create() throws UnsatisfiedLinkError, UnsupportedOperationException {
        if (!sInited) {
            throw new UnsupportedOperationException("init must be called before create!");
        }
        return new NELivePlayerImpl();
    }

    public static NESDKInfo getSDKInfo(Context context) {
        return NELivePlayerImpl.getSdkInfo(context);
    }

    /**
     * Adds, removes and queries all go through the same GslbPreloadManager singleton that init
     * configured.
     */
    public static void addPreloadUrls(ArrayList<String> list) {
        GslbPreloadManager.SingletonHolder.instance.addPreloadUrls(list);
    }

    public static void removePreloadUrls(ArrayList<String> list) {
        GslbPreloadManager.SingletonHolder.instance.removePreloadUrls(list);
    }

    public static Map<String, Integer> queryPreloadUrls() {
        return GslbPreloadManager.SingletonHolder.instance.queryPreloadUrls();
    }

    public static void refreshPreloadUrls() {
        GslbPreloadManager preloadManager = GslbPreloadManager.SingletonHolder.instance;
        NELog.e("NEPreloadManager", "refreshPreloadUrls ");
        Map<String, Integer> preloadUrls = preloadManager.queryPreloadUrls();
        // Copying the keys into a new list keeps the list independent of the map while entries are
        // removed.
        ArrayList<String> list = new ArrayList<>(preloadUrls.keySet());
        // 先移除再重新添加，触发重新预加载
        preloadManager.removePreloadUrls(list);
        // The same URLs are re-added right after removal, which makes the manager preload them
        // again.
        preloadManager.addPreloadUrls(list);
    }

    public abstract String getVersion();

    public abstract void setDisplay(SurfaceHolder sh);

    public abstract void setAccurateSeek(boolean accurateSeek);

    public abstract void setHardwareDecoder(boolean enabled);

    public abstract void setMirror(boolean mirror);

    public abstract void setBufferStrategy(int strategy);

    /**
     * 缓冲区大小
     * @param bufferSize
     */
    public abstract void setBufferSize(int bufferSize);

    public abstract void setPlaybackTimeout(long timeout);

    /**
     * 字幕文件路径
     * @param path
     */
    public abstract void setSubtitleFile(String path);

    /**
     * 设置播放进度回调
     * @param millis
     * @param listener
     */
    public abstract void setOnCurrentPositionListener(long millis,OnCurrentPositionListener listener);

    /**
     * Like the position listener, this takes a callback interval in milliseconds along with the
     * callback.
     */
    public abstract void setOnCurrentRealTimeListener(long millis, OnCurrentRealTimeListener listener);

    public abstract void setOnCurrentSyncContentListener(OnCurrentSyncContentListener listener);

    public abstract boolean setSyncOpen(boolean open);

    /**
     * Takes another player whose clock this one should follow, which pairs with setSyncOpen and
     * the sync timestamp listener.
     */
    public abstract void syncClockTo(NELivePlayer otherPlayer);

    public abstract void setOnCurrentSyncTimestampListener(long millis, OnCurrentSyncTimestampListener listener);

    public abstract long getCurrentSyncTimestamp();

    public abstract void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    public abstract void setSurface(Surface surface);

    public abstract void setOnPreparedListener(OnPreparedListener listener);

    public abstract void prepareAsync() throws IllegalStateException;

    public interface OnPreparedListener {
        void onPrepared(NELivePlayer mp);
    }

    public abstract void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);
    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(NELivePlayer mp, int percent);
    }

    public abstract void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    public interface OnSeekCompleteListener {
        void onSeekComplete(NELivePlayer mp);
    }

    public abstract void setOnSubtitleListener(OnSubtitleListener listener);
    public interface OnSubtitleListener {
        void onSubtitle(boolean isImage, int count, String text);
    }

    public abstract void setOnHttpResponseInfoListener(OnHttpResponseInfoListener listener);
    public interface OnHttpResponseInfoListener {
        void onHttpResponseInfo(int tag, String extend);
    }

    public abstract void setOnInfoListener(OnInfoListener listener);
    public abstract void setOnErrorListener(OnErrorListener listener);

    public interface OnDecryptionListener {
        void onDecryption(int err);
    }

    public abstract void setOnCompletionListener(OnCompletionListener listener);

    public interface OnCompletionListener {
        void onCompletion(NELivePlayer mp);
    }

    public abstract void pause() throws IllegalStateException;

    public abstract void start() throws IllegalStateException;

    public abstract void stop() throws IllegalStateException;

    public abstract void reset();

    public abstract void release();

    public abstract void seekTo(long msec) throws IllegalStateException;

    public abstract void setPlaybackSpeed(float speed);

    public abstract boolean isPlaying();

    public abstract long getPlayableDuration();

    public abstract long getCurrentPosition();

    public abstract long getCurrentRealTime();

    public abstract long getDuration();

    public abstract boolean getSnapshot(Bitmap bitmap);

    public abstract Bitmap getSnapshot();

    /**
     *
     * @param mute true 静音  / false 非静音
     */
    public abstract void setMute(boolean mute);

    public abstract void setVolume(float volume);

    /**
     * setLoopCount and getLoopCount are the non-deprecated counterparts of this pair.
     */
    @Deprecated
    public abstract void setLooping(int looping);

    @Deprecated
    public abstract boolean isLooping();

    /**
     * Returns an int status; the format is expected to be NELP_YUV420.
     */
    public abstract int setOnVideoFrameFilterListener(int format, OnVideoFrameFilterListener listener);

    public abstract int setOnAudioFrameFilterListener(OnAudioFrameFilterListener listener);

    /**
     * This overload also takes a PCM config, which the single-argument version does not.
     */
    public abstract int setOnAudioFrameFilterListener(NEAudioPcmConfig audioPcmConfig, OnAudioFrameFilterListener onAudioFrameFilterListener);

    public abstract boolean setDataSource(String path, NEDataSourceConfig config) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    public abstract boolean setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    public abstract boolean setDataSource(NEMediaDataSource mediaDataSource);

    public abstract int getVideoWidth();

    public abstract int getVideoHeight();

    public abstract String getDataSource();

    public abstract NEMediaRealTimeInfo getMediaRealTimeInfo();

    public abstract NEMediaInfo getMediaInfo();

    public abstract void setLoopCount(int loop);

    public abstract void setAutoRetryConfig(NEAutoRetryConfig config);

    public abstract void switchContentUrl(String url, NEDataSourceConfig config);

    public abstract void switchContentUrl(String url);

    public abstract void queryPreloadUrlResult(String url, NEGslbResultListener listener);

    public abstract void setShouldAutoplay(boolean flag);

    public abstract void switchWithGslbResult(GlsbSession sessionId, NEGslbServerModel model);

    public abstract NEAudioTrackInfo[] getAudioTracksInfo();

    public abstract int getSelectedAudioTrack();

    public abstract int setSelectedAudioTrack(int track);

    public abstract int setAudioPcmDataConfig(NEAudioPcmConfig config);

    public abstract int getLoopCount();

    /**
     * Reports readiness from the same DynamicLoader singleton that init configures and may start
     * downloading.
     */
    public static boolean isDynamicLoadReady(){
        return DynamicLoader.getInstance().isReady();
    }

    public abstract NEGslbServerModel getCurrentServerModel();

    public interface OnLogListener {
        void onLog(int level, String tag, String msg);
    }

    public interface OnDynamicLoadingListener {
        void onDynamicLoading(NEDynamicLoadingConfig.ArchitectureType type, boolean success);
    }

    /**
     * A single implementation is shared by the log manager and the statistics config, since init
     * hands the same sdkConfig.dataUploadListener to both.
     */
    public interface OnDataUploadListener {
        boolean onDocumentUpload(String url, Map<String, String> header, Map<String, String> params);
        boolean onDataUpload(String message, String fileName);
    }

    /**
     * init sends this listener false below API 16, or the cached h265Support == 1 result when the
     * whitelist cache is still fresh.
     */
    public interface OnSupportDecodeListener {
        void onSupportDecode(boolean h265support);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(NELivePlayer mp, int width, int height, final int sarNum, final int sarDen);
    }

    public interface OnErrorListener {
        boolean onError(NELivePlayer mp, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(NELivePlayer mp, int what, int extra);
    }

    //设置播放进度监听
    public interface OnCurrentPositionListener {
        void onCurrentPosition(long position);
    }

    public interface OnCurrentRealTimeListener {
        void onCurrentRealTime(long realTime);
    }

    public interface OnCurrentSyncContentListener {
        void onCurrentSyncContent(List<String> content);
    }

    public interface OnCurrentSyncTimestampListener {
        void onCurrentSyncTimestamp(long timestamp);
    }

    protected interface OnDefinitionListener {
        void onParseDefinition(List<NEDefinitionData> definition);

        void onAutoSwitchDefinition(NEDefinitionData.DefinitionType definition);
    }

    /**
     * Plain holder for one decoded video frame, filled in and passed to
     * OnVideoFrameFilterListener; format is compared against NELP_YUV420.
     */
    public static class NEVideoRawData {
        public int width;
        public int height;
        public byte[] usrData;

        public int[] stride;

        public int format;// 1:YUV420
    }

    public interface OnVideoFrameFilterListener {
        void onVideoFrameFilter(NEVideoRawData videoData);
    }

    /**
     * Plain holder for one block of decoded audio; data_size gives how many bytes of usrData are
     * valid PCM.
     */
    public static class NEAudioRawData {

        public byte[] usrData;// PCM 数据
        public int data_size;// 数据长度
        public int sample_rate;// 采样率
        public int channels;// 声道数
    }

    public interface OnAudioFrameFilterListener {
        void onAudioFrameFilter(NEAudioRawData audioData);
    }
}
