/*
 * Wraps a native playback core behind the public player API, adding URL checks, optional
 * decryption-key fetching, server lookup through a shared preload manager, local caching, timeout
 * protection, CDN fallback, auto-retry and periodic position callbacks. A normal run goes
 * setDataSource, then prepareAsync, which calls prepareInternal, then requestGslb and its
 * callback, then prepareNative. Native events come back through the listeners in
 * registerNativeListeners, and errors funnel into handleError. User settings are kept in fields so
 * that applyConfig and applyFilters can replay them each time the native player is rebuilt on
 * retry, CDN switch or source switch. Callbacks run on the main-looper handler, on native threads
 * or on a Timer thread, and they share the flags prepared, errored, seeking, buffering and
 * released.
 */
package com.netease.neliveplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.netease.neliveplayer.config.AppConfigProvider;
import com.netease.neliveplayer.core.MediaPlayerCore;
import com.netease.neliveplayer.core.LibraryLoader;
import com.netease.neliveplayer.core.NEBufferParams;
import com.netease.neliveplayer.core.NEStatisticsInfo;
import com.netease.neliveplayer.core.PlayerApi;
import com.netease.neliveplayer.core.PlayerStats;
import com.netease.neliveplayer.proxy.decrypt.DecryptKeyRequest;
import com.netease.neliveplayer.proxy.decrypt.KeyCallback;
import com.netease.neliveplayer.proxy.decrypt.KeyFetcher;
import com.netease.neliveplayer.proxy.report.StatsReporter;
import com.netease.neliveplayer.proxy.loader.NativeLibManager;
import com.netease.neliveplayer.proxy.loader.NativeLibUtil;
import com.netease.neliveplayer.proxy.log.NELog;
import com.netease.neliveplayer.proxy.util.PlaybackPrefs;
import com.netease.neliveplayer.proxy.statistics.PlayerEventTracker;
import com.netease.neliveplayer.proxy.gslb.GlsbSession;
import com.netease.neliveplayer.proxy.gslb.GslbCallback;
import com.netease.neliveplayer.proxy.gslb.GslbPreloadManager;
import com.netease.neliveplayer.proxy.gslb.GslbResponse;
import com.netease.neliveplayer.proxy.gslb.GslbResultSet;
import com.netease.neliveplayer.proxy.gslb.GslbRules;
import com.netease.neliveplayer.proxy.gslb.GslbSessionTask;
import com.netease.neliveplayer.proxy.gslb.NEGslbResultListener;
import com.netease.neliveplayer.proxy.gslb.NEGslbServerModel;
import com.netease.neliveplayer.sdk.NELivePlayer;
import com.netease.neliveplayer.sdk.NEMediaDataSource;
import com.netease.neliveplayer.sdk.model.NEAudioPcmConfig;
import com.netease.neliveplayer.sdk.model.NEAudioTrackInfo;
import com.netease.neliveplayer.sdk.model.NEAutoRetryConfig;
import com.netease.neliveplayer.sdk.model.NECacheConfig;
import com.netease.neliveplayer.sdk.model.NEDataSourceConfig;
import com.netease.neliveplayer.sdk.model.NEDecryptionConfig;
import com.netease.neliveplayer.sdk.model.NEMediaInfo;
import com.netease.neliveplayer.sdk.model.NEMediaRealTimeInfo;
import com.netease.neliveplayer.sdk.model.NESDKConfig;
import com.netease.neliveplayer.sdk.model.NESDKInfo;
import com.netease.neliveplayer.util.codec.UrlHashUtil;
import com.netease.neliveplayer.util.storage.StorageManager;
import com.netease.neliveplayer.util.storage.StorageType;
import com.netease.neliveplayer.util.storage.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public final class NELivePlayerImpl extends NEAbstractMediaPlayer {

    // SDK 配置
    private static NESDKConfig sdkConfig;
    /**
     * Scale mode passed to setScaleMode in every constructor, so a value given to setGlobalConfig
     * affects only players created after that call.
     */
    private static int initParam = 4;
    // 日志
    static String TAG = "NEMediaPlayer";
    // load callback
    private static final LibraryLoader loadLibraryCallback = new LibraryLoader() {
        @Override
        public void loadLibrary(String name) throws UnsatisfiedLinkError, SecurityException {
            // A system library is loaded by name through NativeLibUtil; otherwise the full path is
            // built from the managed library directory, so for name "foo" the path is that
            // directory plus "/libfoo.so".
            if (NativeLibManager.getInstance().isUseSystemLib()) {
                NELog.debug(TAG, " NELoadUtil loadLibrary： " + name);
                NativeLibUtil.loadLibrary(name);
            } else {
                NELog.debug(TAG, " NELoadUtil dynamicLoadLibrary： " + name);
                NativeLibManager manager = NativeLibManager.getInstance();
                String libPath;
                if (manager.isUseSystemLib()) {
                    libPath = null;
                } else {
                    libPath = manager.getLibraryDir(manager.libraryDirName) + File.separator + "lib" + name + ".so";
                    NELog.debug("NEDynamicLoader", name + ": " + libPath);
                }
                // A load failure is rethrown with the attempted path prepended to the original
                // message, so the log shows which file could not be linked.
                try {
                    System.load(libPath);
                } catch (UnsatisfiedLinkError e) {
                    NELog.info("NEUtils", "dynamicLoadLibrary failed");
                    throw new UnsatisfiedLinkError("Can not load " + libPath + "\n" + e.getMessage() + "\n");
                }
            }
        }
    };
    // handler
    private Handler handler;
    // native player
    private PlayerApi nativePlayer;
    // 统计信息
    private PlayerEventTracker statsReporter;
    // 密钥请求
    private KeyFetcher keyFetcher;

    /**
     * data source
     */
    private String dataSourceUrl;
    /**
     * URL actually handed to the native player; it starts equal to dataSourceUrl and is replaced
     * by the chosen server model's URL after lookup or CDN fallback.
     */
    private String actualUrl;
    private NEDataSourceConfig dataSourceConfig;


    /**
     * Both flags are set only by validateUrl from host substrings and cleared by clearSourceState;
     * isNeteaseHost controls the default setLoopCount2(5) and isNeteaseLive turns caching off.
     */
    private boolean isNeteaseHost;
    private boolean isNeteaseLive;
    /**
     * Stored only when setDataSourceInternal finds it valid; mode 1 later receives the fetched key
     * in flvKey and flvKeyLen before prepareNative passes it down.
     */
    NEDecryptionConfig decryptionConfig;

    /**
     * Cache file prefix, map-file path and a temp-directory flag, all filled together in
     * setDataSourceInternal and used by prepareNative only if checkPrepareCache also agrees.
     */
    private String cachePath;
    private String cacheMapPath;
    private boolean cacheIsTemp;

    /**
     * display object
     */
    private SurfaceHolder surfaceHolder;
    private Surface surface;

    /**
     * state flag
     */
    private boolean prepared;
    /**
     * errored makes handleError act once per attempt and freezes the cached sync and real-time
     * values; resetFlags clears it before each new attempt.
     */
    private boolean errored;
    private boolean seeking;
    private boolean buffering;

    /**
     * Volatile because retry, timeout and key callbacks read it on other threads to bail out once
     * release has run.
     */
    volatile boolean released;

    /**
     * cdn switch, gslb
     */
    private String cdnType = "unknown";
    /**
     * Index into the lookup result's server list; handleError pre-increments it to try the next
     * server, and clearSourceState puts it back to 0.
     */
    private int cdnIndex;
    private int cdnCount;
    /**
     * Last lookup response, holding delay limits, playback rules and the server list used for CDN
     * fallback and for checks in switchWithGslbResult.
     */
    private GslbResponse gslbResult;
    private GslbSessionTask preloadSession;
    private NEGslbServerModel currentServerModel;

    /**
     * auto retry
     */
    private int retryCount;
    /**
     * True after queryPreloadUrlResult and false after requestGslb; while true, handleError skips
     * both CDN fallback and auto-retry.
     */
    private boolean preloadFlag = false;
    private NEAutoRetryConfig autoRetryConfig;
    /**
     * Playback position captured before a teardown so applyConfig can seek back to it; a value of
     * 0 or less means no seek, and resetRetryRunnable sets it to -1 once playback has been stable.
     */
    private long resumePosition;
    /**
     * Value read from getRotation before a teardown and replayed through setBufferTime2 in
     * onStart; -1 means nothing is pending.
     */
    private int seekPositionOnRetry = -1;

    /**
     * timeout protect
     */
    private long playbackTimeout = 10000L;
    /**
     * Delay for the timeout runnable, always kept at playbackTimeout plus 5000 ms by
     * setPlaybackTimeout; resetAll puts back 10000 and 15000.
     */
    private long timeoutProtectDelay = 15000L;


    /**
     * stat callback param
     */
    long startTime;
    /**
     * Set when a prepare or switch starts; the key, lookup and open durations below are measured
     * from it.
     */
    private long initDuration;
    /**
     * Time from startTime until the server model was applied; reportStats adds it to initDuration
     * and the native open duration.
     */
    private long gslbElapsed;
    long keyRequestDuration;
    private long gslbDuration;
    private long totalDuration;
    private long createTime;

    /**
     * api callback param
     */
    private boolean shouldAutoplay = true;
    private boolean mute = false;
    private float volume = 1.0f;
    private int loopCount = 0;
    private boolean accurateSeek = false;
    private float playbackSpeed = 1.0f;

    private boolean hardwareDecoder;
    private boolean syncOpen;
    private boolean mirror = false;
    /**
     * -1 means the user never set a value, so applyConfig skips the native call and leaves the
     * native default in place.
     */
    private int bufferStrategy = -1;
    private int bufferSize = -1;
    private String subtitlePath;
    private NEAudioPcmConfig audioPcmConfig;

    /**
     * timer
     */
    private final Object timerLock = new Object();
    /**
     * Timer, its three tasks and their intervals are guarded by timerLock because the Timer
     * thread, native callbacks and user calls all touch them.
     */
    private Timer playbackTimer;
    private TimerTask positionTask, realTimeTask, syncTask;
    private long positionInterval = 1000, realTimeInterval = 1000, syncInterval = 1000;
    private OnCurrentPositionListener positionListener;
    private OnCurrentRealTimeListener realTimeListener;
    private OnCurrentSyncTimestampListener syncListener;

    // 自动重试
    private Runnable retryRunnable = new Runnable() {
        // Posted by handleError with the configured delay; rebuilds the native player from the
        // stored URL and config, replays settings and listeners, and prepares again from the
        // start, including a fresh key fetch and lookup.
        @Override
        public void run() {
            // release may run after the retry was posted, since release does not remove this
            // runnable, so the check stops a released player from restarting.
            if (released) {
                NELog.info(TAG, "executeRetry mRelease is true");
                return;
            }
            NELog.info(TAG, "execute error retry");
            releaseResources();
            clearSourceState();
            resetFlags();
            try {
                setDataSourceInternal(dataSourceUrl, dataSourceConfig);
                applyConfig();
                applyFilters();
                prepareInternal();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // 重置重试状态
    private Runnable resetRetryRunnable = new Runnable() {
        // Posted 10 seconds after each onStart; if no error removes it first, playback counts as
        // stable and the next failure starts a fresh retry sequence from zero.
        @Override
        public void run() {
            NELog.info(TAG, "resetRetryRunnable");
            if (resumePosition > 0) {
                resumePosition = -1;
            }
            retryCount = 0;
        }
    };

    // 超时保护
    private Runnable timeoutRunnable = new Runnable() {
        // Fires timeoutProtectDelay ms after prepareNative or a buffering start if it is not
        // removed first; it reports -1005 when the player never started and -1004 when it is still
        // buffering.
        @Override
        public void run() {
            if (released) {
                NELog.debug(TAG, "TimeOutRunnable return for mReleased");
                return;
            }
            if (!prepared) {
                handleError(-1005, 0);
            } else if (buffering) {
                handleError(-1004, 0);
            }
        }
    };

    /**
     * Each native audio callback overwrites the same NEAudioRawData object before handing it on,
     * so a listener that keeps the data past the call must copy it.
     */
    private PlayerApi.AudioRawCallback audioFilterCallback = new PlayerApi.AudioRawCallback() {
        @Override
        public void onAudioRaw(int sample_rate, int channels, byte[] usrData, int data_size) {

            if (audioRawData != null && audioFrameFilterListener != null) {
                audioRawData.usrData = usrData;
                audioRawData.sample_rate = sample_rate;
                audioRawData.channels = channels;
                audioRawData.data_size = data_size;
                audioFrameFilterListener.onAudioFrameFilter(audioRawData);
            }
        }
    };

    /**
     * Like the audio path, one NEVideoRawData object is reused for every frame, including the byte
     * buffer and strides reference.
     */
    private PlayerApi.VideoRawCallback videoFilterCallback = new PlayerApi.VideoRawCallback() {
        @Override
        public void onVideoRaw(byte[] usrData, int format, int width, int height, int[] strides) {
            if (videoRawData != null && videoFrameFilterListener != null) {
                videoRawData.format = format;
                videoRawData.usrData = usrData;
                videoRawData.width = width;
                videoRawData.height = height;
                videoRawData.stride = strides;
                videoFrameFilterListener.onVideoFrameFilter(videoRawData);
            }
        }
    };

    private NEVideoRawData videoRawData;
    private OnVideoFrameFilterListener videoFrameFilterListener;
    /**
     * Only format 1 is accepted by setOnVideoFrameFilterListener; the stored value is passed again
     * by applyFilters after a rebuild.
     */
    private int frameFormat = 1;

    private NEAudioRawData audioRawData;
    private OnAudioFrameFilterListener audioFrameFilterListener;

    /**
     * Builds the native core with the library loader above, which can throw UnsatisfiedLinkError,
     * then registers all native listeners before the first call and times the whole setup into
     * initDuration.
     */
    public NELivePlayerImpl() throws UnsatisfiedLinkError {
        createTime = System.currentTimeMillis();

        nativePlayer = new MediaPlayerCore(loadLibraryCallback);
        // Tag includes the native core's hash in hex so log lines from several players can be told
        // apart.
        TAG = "NEMediaPlayer@" + String.format("%x", nativePlayer.hashCode());
        // Retries, the stability reset and timeout protection all run on the main looper through
        // this handler.
        handler = new Handler(Looper.getMainLooper());
        statsReporter = new PlayerEventTracker();
        keyFetcher = new KeyFetcher();
        videoRawData = new NEVideoRawData();
        audioRawData = new NEAudioRawData();

        // 注册回调
        registerNativeListeners();

        nativePlayer.setScaleMode(initParam);
        initDuration = System.currentTimeMillis() - createTime;
        NELog.info(TAG, "mInitPlayerDuration: " + initDuration);
    }

    /**
     * Sets the static config and scale mode; sdkConfig is read at call time, so with null config
     * timeout protection stays off in every instance.
     */
    public static void setGlobalConfig(NESDKConfig config, int scaleMode) {
        NELivePlayerImpl.sdkConfig = config;
        NELivePlayerImpl.initParam = scaleMode;
    }

    @Override
    public void setBufferStrategy(int bufferStrategy) {
        NELog.info(TAG, "[user call]setBufferStrategy: " + bufferStrategy);

        // Each setter below stores its value before forwarding it, because applyConfig reads these
        // fields to restore the setting after the native player is rebuilt.
        this.bufferStrategy = bufferStrategy;
        nativePlayer.setAnalyzeDuration2(bufferStrategy);
    }

    @Override
    public void setBufferSize(int bufferSize) {
        NELog.info(TAG, "[user call]setBufferSize: " + bufferSize);

        this.bufferSize = bufferSize;
        nativePlayer.setLogLevel2(bufferSize);
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        NELog.info(TAG, "[user call]prepareAsync");

        prepareInternal();
    }

    /**
     * Picks one of three start paths: a media data source goes straight to prepareNative,
     * decryption mode 1 fetches a key before the lookup, and every other URL goes straight to the
     * lookup.
     */
    private void prepareInternal() {
        startTime = System.currentTimeMillis();

        // dataSourceUrl is null only after setDataSource(NEMediaDataSource), which has already
        // given the source to the native player, so lookup and key fetching are skipped.
        if (dataSourceUrl == null) { // MediaDataSource
            prepareNative();
        } else if (decryptionConfig != null && decryptionConfig.decryptionConfig == 1) {
            DecryptKeyRequest request = new DecryptKeyRequest();
            request.accid = decryptionConfig.accid;
            request.appKey = decryptionConfig.appKey;
            request.token = decryptionConfig.token;
            request.transferToken = decryptionConfig.transferToken;
            // Key results arrive asynchronously; result codes 1 and 0 store the key and continue
            // to the lookup, and any other code is reported as error -7001 with that code as the
            // extra value.
            keyFetcher.fetch(request, new KeyCallback() {
                @Override
                public void onKeyResult(int resultCode, byte[] flvKey) {
                    // A release during the request drops the result so a released player never
                    // starts the lookup.
                    if (released) {
                        return;
                    }
                    keyRequestDuration = System.currentTimeMillis() - startTime;
                    NELog.info(TAG, "mKeyRequestDuration: "+ keyRequestDuration);
                    if (resultCode == 1 || resultCode == 0) {
                        decryptionConfig.flvKey = flvKey;
                        decryptionConfig.flvKeyLen = flvKey.length;
                        requestGslb();
                    } else {
                        handleError(-7001, resultCode);
                    }
                }
            });
        } else {
            requestGslb();
        }
    }

    /**
     * Last stage before start: pushes the decryption key, cache files, lookup rules and buffer
     * parameters into the native player, arms timeout protection and then calls start2, so every
     * option here must be set before start2.
     */
    private void prepareNative() {
        // Covers decryption mode 2, where the key came with the config, and mode 1 after the fetch
        // filled flvKey.
        if (decryptionConfig != null && decryptionConfig.flvKey != null
                && decryptionConfig.flvKeyLen > 0) {
            nativePlayer.setDecryptionKey2(decryptionConfig.flvKey, decryptionConfig.flvKeyLen);
        }

        // Cache is used only when the URL passes checkPrepareCache and setDataSourceInternal
        // produced a cache path.
        if (checkPrepareCache(dataSourceUrl) && cachePath != null) {
            nativePlayer.setOption2(cachePath, cacheMapPath, cacheIsTemp);
        }

        // Non-matching hosts get 5 as a default here; when lookup rules exist, their
        // analyzeDuration overrides it a few lines below.
        if (!isNeteaseHost) {
            nativePlayer.setLoopCount2(5);
        }

        // The lookup result is absent on the media-data-source path and on a switch started before
        // any lookup, and in those cases no server tuning is applied.
        if (gslbResult != null) {
            long teleserviceDelay = gslbResult.teleserviceDelay;
            long teleserviceDelayLimit = gslbResult.teleserviceDelayLimit;

            GslbRules rules = gslbResult.rules;

            nativePlayer.setTeleserviceDelay(teleserviceDelay, teleserviceDelayLimit);

            if (rules == null) {
                NELog.info(TAG, "gslb get server params failed, ignore");
            } else {
                NELog.info(TAG, "gslb got playback tactics!");

                // The last URL is saved only while the preferences are not yet enabled and the
                // rules ask for saving, so after the first save later URLs are not written by this
                // branch.
                PlaybackPrefs prefs = PlaybackPrefs.PlaybackPrefsHolder.instance;
                String lastPlayUrl = dataSourceUrl;
                boolean saveLastPlayUrl = rules.saveLastPlayUrl;
                if (!prefs.enabled && saveLastPlayUrl) {
                    prefs.setEnabled(saveLastPlayUrl);
                    SharedPreferences.Editor editor = prefs.getPreferences().edit();
                    editor.putString("key_last_play_url", lastPlayUrl);
                    editor.apply();
                }

                NELog.info(TAG, "server setAnalyzeDuration to: " + rules.analyzeDuration);
                nativePlayer.setLoopCount2(rules.analyzeDuration);

                // Copies every video and audio jitter, flush and launch value from the rules into
                // one NEBufferParams so the native player receives them in a single call.
                NEBufferParams bufferParams = new NEBufferParams();
                bufferParams.launchDelay = rules.launchDelay;
                bufferParams.bufferTime = rules.bufferTime;
                bufferParams.jitterBufSize = rules.jitterBufferSize;
                bufferParams.jitterBufMin = rules.jitterBufferMin;
                bufferParams.jitterBufMax = rules.jitterBufferMax;
                bufferParams.jitterBufUpDur = rules.jitterBufferUpDuration;
                bufferParams.jitterBufDownDur = rules.jitterBufferDownDuration;
                bufferParams.jitterBufUpH = rules.jitterBufferUpH;
                bufferParams.jitterBufUpL = rules.jitterBufferUpL;
                bufferParams.jitterBufDown = rules.jitterBufferDown;
                bufferParams.flushBufSize = rules.flushBufferSize;
                bufferParams.flushBufDurH = rules.flushBufferDurationH;
                bufferParams.flushBufDurM = rules.flushBufferDurationM;
                bufferParams.flushBufDurL = rules.flushBufferDurationL;
                bufferParams.aBufTime = rules.aBufferTime;
                bufferParams.aJitterBufSize = rules.aJitterBufferSize;
                bufferParams.aJitterBufMin = rules.aJitterBufferMin;
                bufferParams.aJitterBufMax = rules.aJitterBufferMax;
                bufferParams.aJitterBufUpDur = rules.aJitterBufferUpDuration;
                bufferParams.aJitterBufDownDur = rules.aJitterBufferDownDuration;
                bufferParams.aJitterBufUpH = rules.aJitterBufferUpH;
                bufferParams.aJitterBufUpL = rules.aJitterBufferUpL;
                bufferParams.aJitterBufDown = rules.aJitterBufferDown;
                bufferParams.aFlushBufSize = rules.aFlushBufferSize;
                bufferParams.aFlushBufDurH = rules.aFlushBufferDurationH;
                bufferParams.aFlushBufDurM = rules.aFlushBufferDurationM;
                bufferParams.aFlushBufDurL = rules.aFlushBufferDurationL;
                nativePlayer.setBufferParams(bufferParams);
            }
        }

        // Armed before start2 so a start that never fires onStart ends in the -1005 timeout path.
        startTimeoutProtect();

        NELog.info(TAG, "doPrepareAsync,finally use url:" + actualUrl);
        nativePlayer.start2();
    }

    /**
     * Runs the lookup for the stored URL; a null response is reported as -1005, otherwise the
     * response is stored, the first server applied and native preparation started.
     */
    void requestGslb() {
        startGslb(dataSourceUrl, new GslbCallback() {
            @Override
            public void onGslbResponse(GslbResponse response) {
                // Marks this as a normal playback lookup so that handleError may again use CDN
                // fallback and auto-retry.
                preloadFlag = false;
                if (response == null) {
                    NELog.warn(TAG, "GSLB got null result!");
                    handleError(-1005, 0);
                    return;
                }
                gslbDuration = System.currentTimeMillis() - startTime;
                NELog.info(TAG, "mGslbDuration: "+ gslbDuration);
                gslbResult = response;
                statsReporter.trackGslb(response);
                handleGslbResult(response.resultSet);
                // Measured after the server has been applied, so it also covers the native
                // setDataSource call.
                gslbElapsed = System.currentTimeMillis() - startTime;
                prepareNative();
            }
        });
    }

    /**
     * The returned session is kept so releaseResources can remove it from the manager's session
     * list if the player is torn down before the callback.
     */
    private void startGslb(String url, GslbCallback callback) {
        preloadSession = GslbPreloadManager.SingletonHolder.instance.queryPreloadUrl(url, callback);
    }

    /**
     * With an empty or missing server list nothing is applied, so the native player keeps the
     * source it already has and cdnCount stays 0, which disables CDN fallback.
     */
    private void handleGslbResult(GslbResultSet resultSet) {
        if (resultSet == null || resultSet.serverModels == null
                || resultSet.serverModels.size() == 0) {
            NELog.warn(TAG, "GSLB got null url result");
            return;
        }
        for (NEGslbServerModel serverModel: resultSet.serverModels) {
            NELog.info(TAG, "handleGslbResult result，mAvailableList: " + serverModel.toString());
        }

        // For example three servers give cdnCount 3, so handleError may move on to indexes 1 and 2
        // before giving up.
        cdnCount = resultSet.serverModels.size(); // used in handleError
        applyServerModel(resultSet.serverModels.get(0));
    }

    /**
     * Records the model as current and points the native player at its URL, with the config's
     * headers when present; an IOException is only printed, so preparation still goes ahead.
     */
    private void applyServerModel(NEGslbServerModel serverModel) {
        currentServerModel = serverModel;
        actualUrl = serverModel.url;
        cdnType = serverModel.cdnType;

        try {
            if (dataSourceConfig == null || dataSourceConfig.headers == null) {
                nativePlayer.setDataSourceUrl(actualUrl);
            } else {
                nativePlayer.setDataSourceWithHeaders(actualUrl, dataSourceConfig.headers);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public NEMediaInfo getMediaInfo() {
        NELog.info(TAG, "[user call]getMediaInfo");

        return nativePlayer.getMediaInfo();
    }

    @Override
    public void setHardwareDecoder(boolean isOpen) {
        NELog.info(TAG, "[user call]setHardwareDecoder: " + isOpen);

        // Kept for applyConfig, which forwards it with setMirror2 again after every rebuild.
        this.hardwareDecoder = isOpen;
        nativePlayer.setMirror2(isOpen);
    }

    @Override
    public void setShouldAutoplay(boolean isAutoPlay) {
        NELog.info(TAG, "[user call]setShouldAutoplay: " + isAutoPlay);

        this.shouldAutoplay = isAutoPlay;
        nativePlayer.setAllowStatistic2(isAutoPlay);
    }

    @Override
    public void setMute(boolean isMute) {
        NELog.info(TAG, "[user call]setMute: " + isMute);

        this.mute = isMute;
        nativePlayer.setMute2(isMute);
    }

    @Override
    public void setMirror(boolean isMirror) {
        NELog.info(TAG, "[user call]setMirror: " + isMirror);

        this.mirror = isMirror;
        nativePlayer.setEnableSeiTimestamp2(isMirror);
    }

    @Override
    public boolean getSnapshot(Bitmap bitmap) {
        NELog.info(TAG, "[user call]getSnapshot: " + (bitmap == null ? "null" : Integer.toHexString(bitmap.hashCode())));

        return nativePlayer.getSnapshot2(bitmap);
    }

    @Override
    public Bitmap getSnapshot() {
        NELog.info(TAG, "[user call]getSnapshot");

        return nativePlayer.getCurrentFrame();
    }

    @Override
    public String getVersion() {
        NELog.info(TAG, "[user call]getVersion,VERSION: v2.4.5");

        return "v2.4.5";
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        NELog.info(TAG, "[user call]setDisplay: " + (sh == null ? "null" : Integer.toHexString(sh.hashCode())));

        surfaceHolder = sh;
        nativePlayer.setDisplay(sh);
    }

    @Override
    public void setSurface(Surface surface) {
        NELog.info(TAG, "[user call]setSurface: " + (surface == null ? "null" : Integer.toHexString(surface.hashCode())));

        this.surface = surface;
        // A surface replaces any holder, so applyConfig restores only the last display target that
        // was set.
        this.surfaceHolder = null;
        nativePlayer.setSurface2(surface);
    }

    private boolean validateUrl(String path) {
        if (path == null) {
            NELog.warn(TAG, "path is null");
            return false;
        }
        if (path.contains(".live.126.net") && path.startsWith("rtmp")
                && path.substring(7, 8).equals("p")) {
            NELog.warn(TAG, "path is push url,please use pull url");
            return false;
        }
        // The flags are only ever set to true here; clearSourceState is what resets them between
        // sources.
        if (path.contains(".live.126.net") || path.contains(".vod.126.net")
                || path.contains(".live.netease.im") || path.contains(".vod.netease.im")) {
            isNeteaseHost = true;
        }
        if (path.contains(".live.126.net") || path.contains(".live.netease.im")) {
            isNeteaseLive = true;
        }

        return true;
    }

    /**
     * Validates the URL and optional config and, only if both pass, stores URL, actual URL and
     * config, so a false return leaves the previous source fields in place.
     */
    private boolean setDataSourceInternal(String path, NEDataSourceConfig dataSourceConfig) throws IllegalArgumentException, SecurityException, IllegalStateException {
        if (!validateUrl(path)) {
            NELog.warn(TAG, "check path failed! path: " + path);
            return false;
        }

        // With no config the result stays true; a config must then pass both the decryption check
        // and the cache check.
        boolean result = true;

        if (dataSourceConfig != null) {
            result = false;

            NEDecryptionConfig decryption = dataSourceConfig.decryptionConfig;

            // Mode 0 is valid as is; mode 1 needs all four strings non-empty, mode 2 needs a key
            // with positive length, and any other mode fails, so for example mode 3 is rejected.
            boolean decryptionValid = true;
            if (decryption == null) {
                this.decryptionConfig = null;
            } else {
                decryptionValid = decryption.decryptionConfig == 0;
                if (!decryptionValid) {
                    if (decryption.decryptionConfig == 1) {
                        decryptionValid = !TextUtils.isEmpty(decryption.accid)
                                && !TextUtils.isEmpty(decryption.appKey)
                                && !TextUtils.isEmpty(decryption.token)
                                && !TextUtils.isEmpty(decryption.transferToken);
                    } else if (decryption.decryptionConfig == 2) {
                        decryptionValid = decryption.flvKey != null && decryption.flvKeyLen > 0;
                    }
                }
                // An invalid decryption config leaves the previously stored decryptionConfig
                // unchanged.
                if (decryptionValid) {
                    this.decryptionConfig = decryption;
                }
            }

            if (!decryptionValid) {
                NELog.warn(TAG, "Invalid decryption config, please check!");
            } else {
                result = true;

                NECacheConfig cacheConfig = dataSourceConfig.cacheConfig;
                // The labeled block lets a missing temp directory break out with result still
                // false, which then fails the whole call.
                cacheCheck:
                if (cacheConfig != null && cacheConfig.isCache) {
                    result = false;

                    String cachePrefix;
                    boolean isTemp;
                    // Without a user path the prefix is the temp directory plus a hash of the URL,
                    // so each URL gets its own cache files.
                    if (TextUtils.isEmpty(cacheConfig.cachePath)) {
                        cachePrefix = StorageManager.getInstance().getPath(StorageType.TYPE_TEMP) + UrlHashUtil.hash(path);
                        // Concatenating a null directory in Java produces the text "null", so this
                        // prefix shows that no temp directory was available.
                        if (cachePrefix.startsWith("null")) {
                            NELog.warn(TAG, "return cache path null");
                            break cacheCheck;
                        }
                        isTemp = true;
                    } else {
                        // For example cachePath "/data/c" gives "/data/c/neliveplayercache" and
                        // map "/data/c/neliveplayercachemap"; an existing trailing separator is
                        // not doubled.
                        cachePrefix = cacheConfig.cachePath + (cacheConfig.cachePath.endsWith(File.separator) ? "" : File.separator) + "neliveplayercache";
                        isTemp = false;
                    }
                    String mapPrefix = cachePrefix + "map";
                    cachePath = cachePrefix;
                    cacheMapPath = mapPrefix;
                    cacheIsTemp = isTemp;
                    result = true;
                }
                if (!result) {
                    NELog.warn(TAG, "Invalid cache config, please check!");
                }
            }
        }

        if (!result) {
            NELog.warn(TAG, "check DataSourceConfig failed!");
            return false;
        }

        dataSourceUrl = path;
        actualUrl = path;
        this.dataSourceConfig = dataSourceConfig;
        return true;
    }

    @Override
    public boolean setDataSource(String path) throws IllegalArgumentException, SecurityException, IllegalStateException {
        NELog.info(TAG, "[user call]setDataSource path: " + path);
        return setDataSourceInternal(path, null);
    }

    @Override
    public boolean setDataSource(String path, NEDataSourceConfig config) throws IllegalArgumentException, SecurityException, IllegalStateException {
        NELog.info(TAG, "[user call]setDataSource path: " + path + "，config：" + (config == null ? "null" : Integer.toHexString(config.hashCode())));
        return setDataSourceInternal(path, config);
    }

    /**
     * Hands a caller-supplied byte source straight to the native player; the URL check only sets
     * the host flags, and its result is ignored.
     */
    @Override
    public boolean setDataSource(NEMediaDataSource neMediaDataSource) {
        NELog.info(TAG, "[user call]setDataSource NEMediaDataSource: " + (neMediaDataSource == null ? "null" : Integer.toHexString(neMediaDataSource.hashCode())));

        if (neMediaDataSource != null) {
            validateUrl(neMediaDataSource.getPath());
            // Clearing dataSourceUrl is what sends prepareInternal straight to prepareNative and
            // tells handleError to skip auto-retry.
            dataSourceUrl = null;
            // Synthetic identifier used only for logging and reports; it combines the source's
            // hash with its path.
            actualUrl = "nemediadatasource://" + neMediaDataSource.hashCode() + "?" + neMediaDataSource.getPath();
            NELog.info(TAG, "mediaDataSource path: " + actualUrl);
            nativePlayer.setDataSource2(neMediaDataSource);

            return true;
        }

        return false;
    }

    @Override
    public String getDataSource() {
        NELog.info(TAG, "[user call]getDataSource: " + dataSourceUrl);

        return dataSourceUrl;
    }


    /**
     * Calls prepareAsync2 on the native core, which is separate from prepareAsync above, which
     * runs the key and lookup pipeline.
     */
    @Override
    public void start() throws IllegalStateException {
        NELog.info(TAG, "[user call]start ");

        nativePlayer.prepareAsync2();
    }

    /**
     * Cancels timers and timeout protection, clears state flags and records a tracking event, but
     * keeps the source, settings and listeners.
     */
    @Override
    public void stop() throws IllegalStateException {
        NELog.info(TAG, "[user call]stop ");

        cancelPlaybackTimer();
        stopTimeoutProtect();
        nativePlayer.pause2();
        resetFlags();
        statsReporter.track(0);
    }

    @Override
    public void pause() throws IllegalStateException {
        NELog.info(TAG, "[user call]pause ");

        nativePlayer.stop2();
    }

    /**
     * Sets released first so pending retry, key and timeout callbacks see it and return, then
     * resets the native core and clears every stored setting and listener.
     */
    @Override
    public void release() {
        NELog.info(TAG, "[user call]release player!");

        released = true;
        cancelPlaybackTimer();
        stopTimeoutProtect();
        nativePlayer.reset2();
        resetAll();
        resetPlaybackState();
        statsReporter.track(0);
    }

    /**
     * Unlike release, released stays false and listeners are registered again, so the instance can
     * take a new source after the native player is released.
     */
    @Override
    public void reset() {
        NELog.info(TAG, "[user call]reset");

        releaseResources();
        resetAll();
        resetPlaybackState();
        registerNativeListeners();
        statsReporter.track(0);
    }

    /**
     * Shared teardown: stops timers and timeout protection, withdraws a pending lookup session,
     * cancels the key fetch and releases the native player, while keeping user settings for
     * applyConfig.
     */
    private void releaseResources() {
        cancelPlaybackTimer();
        initDuration = 0;
        stopTimeoutProtect();

        // The session list is shared through the manager, so it is changed only while holding the
        // list's own lock.
        GslbPreloadManager preloadManager = GslbPreloadManager.SingletonHolder.instance;
        GslbSessionTask session = preloadSession;
        if (session != null) {
            NELog.info("NEPreloadManager", "cancelPreloadRequest session : " + session.hashCode() + ",url:" + session.url);
            synchronized (preloadManager.sessions) {
                preloadManager.sessions.remove(session);
            }
        }
        keyFetcher.cancel();
        // A new fetcher is needed because the old one has been cancelled and the next prepare
        // calls fetch on this field.
        keyFetcher = new KeyFetcher();
        nativePlayer.release2();
    }

    /**
     * Forgets everything tied to the current URL, but keeps dataSourceUrl and dataSourceConfig,
     * which retries use to rebuild the source.
     */
    private void clearSourceState() {
        preloadSession = null;
        isNeteaseHost = false;
        isNeteaseLive = false;
        cdnCount = 0;
        cdnIndex = 0;

        decryptionConfig = null;

        cachePath = null;
        cacheMapPath = null;
        cacheIsTemp = false;
    }

    private void resetFlags() {
        prepared = false;
        seeking = false;
        errored = false;
        buffering = false;
    }

    /**
     * Full reset used by release and reset: clears the retry state, source state and flags, and
     * puts every user setting back to the defaults the fields start with.
     */
    private void resetAll() {
        resetRetry();

        clearSourceState();
        resetFlags();

        autoRetryConfig = null;
        loopCount = 0;
        hardwareDecoder = false;
        accurateSeek = false;
        syncOpen = false;
        mute = false;
        volume = 1.0f;
        bufferStrategy = -1;
        bufferSize = -1;
        shouldAutoplay = true;
        mirror = false;
        subtitlePath = null;
        playbackSpeed = 1.0f;
        playbackTimeout = 10000L;
        timeoutProtectDelay = 15000L;
        audioPcmConfig = null;
        surfaceHolder = null;
        surface = null;
        syncClockPlayerRef = null;
    }

    /**
     * Replays stored settings into a rebuilt native player. Optional values are sent only when
     * they differ from their unset markers (-1, 0, 1.0 or empty), so native defaults stay
     * otherwise.
     */
    private void applyConfig() {
        nativePlayer.setMirror2(hardwareDecoder);
        nativePlayer.setLooping(syncOpen);
        nativePlayer.setMute2(mute);
        nativePlayer.setAllowStatistic2(shouldAutoplay);
        nativePlayer.setEnableSeiTimestamp2(mirror);
        nativePlayer.setAutoPlay(accurateSeek);
        nativePlayer.setSeekTarget(playbackTimeout);

        if (surfaceHolder != null) {
            nativePlayer.setDisplay(surfaceHolder);
        } else if (surface != null) {
            nativePlayer.setSurface2(surface);
        }

        if (loopCount != 0) {
            nativePlayer.setBufferStrategy2(loopCount);
        }

        if (volume != 1.0f) {
            nativePlayer.setVolume2(volume);
        }

        // A position saved before a retry or server switch is sent as the start target, so a file
        // resumes instead of restarting.
        if (resumePosition > 0) {
            nativePlayer.seekTo2(resumePosition);
        }

        if (bufferStrategy != -1) {
            nativePlayer.setAnalyzeDuration2(bufferStrategy);
        }

        if (bufferSize != -1) {
            nativePlayer.setLogLevel2(bufferSize);
        }

        if (!TextUtils.isEmpty(subtitlePath)) {
            nativePlayer.setCachePath2(subtitlePath);
        }

        if (playbackSpeed != 1.0f) {
            nativePlayer.setPlaybackSpeed2(playbackSpeed);
        }

        // The weak reference may have been cleared if the other player was collected, and in that
        // case the clock link is not restored.
        if (syncClockPlayerRef != null) {
            NELivePlayerImpl player = syncClockPlayerRef.get();
            if (player != null) {
                nativePlayer.setEventListener(player.nativePlayer);
            }
        }
    }

    /**
     * Native listeners are registered again after every rebuild; raw-frame callbacks are attached
     * only when a listener exists, and audio also needs a PCM config.
     */
    private void applyFilters() {
        // 注册回调
        registerNativeListeners();
        if (videoFrameFilterListener != null) {
            nativePlayer.setVideoRawCallback(frameFormat, videoFilterCallback);
        }
        if (audioFrameFilterListener != null && audioPcmConfig != null) {
            nativePlayer.setAudioRawCallback(audioPcmConfig.sampleRate, audioPcmConfig.channels, audioFilterCallback);
        }
    }

    @Override
    public int getVideoWidth() {
        NELog.info(TAG, "[user call]getVideoWidth");

        return nativePlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        NELog.info(TAG, "[user call]getVideoHeight");

        return nativePlayer.getVideoHeight();
    }

    @Override
    public boolean isPlaying() {
        boolean playing = nativePlayer.isPlaying2();

        NELog.info(TAG, "[user call]isPlaying " + playing);

        return playing;
    }

    /**
     * Ignored until prepared, when the native player reports no playable duration, or while an
     * earlier seek is still running; otherwise audio is muted until onStop reports the seek done.
     */
    @Override
    public void seekTo(long msec) throws IllegalStateException {
        NELog.info(TAG, "[user call]seek to : " + msec);

        if (!prepared) {
            NELog.info(TAG, "the player not prepared, please wait!");
            return;
        }
        if (nativePlayer.getPlayableDuration2() <= 0) {
            NELog.info(TAG, "live video not support seek!");
            return;
        }
        if (seeking) {
            NELog.info(TAG, "the player is seeking, please wait seek completed!");
            return;
        }
        // The seeking flag is cleared only by the onStop callback, so a seek that never completes
        // blocks later seeks until resetFlags runs.
        seeking = true;
        nativePlayer.setMute2(true);
        nativePlayer.setStartPosition(msec);
    }

    /**
     * Returns -1 before prepared; this and the two duration getters below share that rule.
     */
    @Override
    public long getCurrentPosition() {
        if (!prepared) {
            NELog.info(TAG, "the player not prepared, please wait!");

            return -1;
        }

        long currentPosition = nativePlayer.getCurrentPosition2();

        NELog.debug(TAG, "[user call]getCurrentPosition: " + currentPosition);

        return currentPosition;
    }

    @Override
    public long getDuration() {
        if (!prepared) {
            NELog.info(TAG, "the player not prepared, please wait!");

            return -1;
        }

        long duration = nativePlayer.getPlayableDuration2();

        NELog.debug(TAG, "[user call]getDuration: " + duration);

        return duration;
    }

    @Override
    public long getPlayableDuration() {
        if (!prepared) {
            NELog.info(TAG, "the player not prepared, please wait!");

            return -1;
        }

        long duration = nativePlayer.getDuration2();

        NELog.debug(TAG, "[user call]getPlayableDuration: " + duration);

        return duration;
    }

    @Override
    public void setSubtitleFile(String path) {
        NELog.info(TAG, "[user call]setSubtitleFile: " + path);

        this.subtitlePath = path;
        nativePlayer.setCachePath2(path);
    }

    @Override
    public void setVolume(float volume) {
        NELog.info(TAG, "[user call]set volume : " + volume);

        this.volume = volume;
        nativePlayer.setVolume2(volume);
    }

    @Override
    public void setLooping(int looping) {
        NELog.info(TAG, "[user call]setLooping,loopCount:" + looping);

        this.loopCount = looping;
        nativePlayer.setBufferStrategy2(looping);
    }

    @Override
    public boolean isLooping() {
        NELog.info(TAG, "[user call]isLooping");


        return loopCount != 0;
    }

    @Override
    public void setLoopCount(int isLoop) {
        NELog.info(TAG, "[user call]setLoopCount:" + isLoop);

        this.loopCount = isLoop;
        nativePlayer.setBufferStrategy2(isLoop);
    }

    @Override
    public int getLoopCount() {
        NELog.info(TAG, "[user call]getLoopCount");

        return loopCount;
    }

    @Override
    public void setAccurateSeek(boolean isAccurateSeek) {
        NELog.info(TAG, "[user call]setAccurateSeek,isAccurate:" + isAccurateSeek);

        this.accurateSeek = isAccurateSeek;
        nativePlayer.setAutoPlay(isAccurateSeek);
    }

    @Override
    public void setPlaybackSpeed(float speed) {
        NELog.info(TAG, "[user call]setPlaybackSpeed: " + speed);

        this.playbackSpeed = speed;
        // The stored field keeps the raw value, but the native player gets 1.0 for anything
        // outside 0.5 to 2.0, so 3.0 plays at normal speed.
        if (speed < 0.5f || speed > 2.0f) {
            speed = 1.0f;
        }
        nativePlayer.setPlaybackSpeed2(speed);
    }

    /**
     * Takes seconds and clamps them to 0..30; 12 gives playbackTimeout 12000 ms and
     * timeoutProtectDelay 17000 ms, 45 gives 30000 and 35000, and -3 gives 0 and 5000.
     */
    @Override
    public void setPlaybackTimeout(long seconds) {
        NELog.info(TAG, "[user call]setPlaybackTimeout: " + seconds);

        if (seconds > 30) {
            NELog.info(TAG, "limit setPlaybackTimeout to 30");
            seconds = 30;
        } else if (seconds < 0) {
            NELog.info(TAG, "limit setPlaybackTimeout to 0");
            seconds = 0;
        }
        playbackTimeout = seconds * 1000;
        timeoutProtectDelay = playbackTimeout + 5000;

        nativePlayer.setSeekTarget(playbackTimeout);
    }

    @Override
    public void switchContentUrl(String url) {
        NELog.info(TAG, "[user call]switchContentUrl,url:" + url);
        switchSource(url, null);
    }

    @Override
    public void switchContentUrl(String url, NEDataSourceConfig config) {
        NELog.info(TAG, "[user call]switchContentUrl with config,url:" + url);
        switchSource(url, config);
    }

    /**
     * Switches to one server from an earlier lookup without a new lookup; when both a preload
     * session and a result exist, a model outside the result's list throws, while a different
     * session is only logged.
     */
    @Override
    public void switchWithGslbResult(GlsbSession session, NEGslbServerModel model) {
        if (session == null || model == null) {
            throw new IllegalArgumentException("data error session empty or mode empty");
        }
        if (preloadSession != null && gslbResult != null) {
            if (!session.equals(preloadSession)) {
                NELog.warn("GSLB", "data session not equals preload");
            }
            List<NEGslbServerModel> modes = gslbResult.resultSet != null ? gslbResult.resultSet.serverModels : null;
            boolean check = false;
            if (modes != null) {
                for (NEGslbServerModel serverModel : modes) {
                    if (model.equals(serverModel)) {
                        check = true;
                        break;
                    }
                }
            }

            if (!check) {
                throw new IllegalArgumentException("mode not in callback address");
            }
        }
        // Choosing the current server again does nothing.
        if (model.equals(currentServerModel)) {
            return;
        }
        // Only a player that is already on a server is torn down; on the first switch after
        // queryPreloadUrlResult the model is applied straight to the fresh native player.
        if (currentServerModel != null) {
            if (nativePlayer.getPlayableDuration2() > 0) {
                resumePosition = nativePlayer.getCurrentPosition2();
            }
            // Captured before release2 so onStart can restore it on the new connection.
            seekPositionOnRetry = nativePlayer.getRotation();

            cancelPlaybackTimer();
            initDuration = 0;
            stopTimeoutProtect();

            nativePlayer.release2();
            clearSourceState();
            resetFlags();
            statsReporter.track(0);

            try {
                setDataSourceInternal(model.url, dataSourceConfig);
                applyConfig();
                applyFilters();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Timing restarts here, so gslbElapsed covers only applying the model and has no lookup
        // time.
        startTime = System.currentTimeMillis();
        applyServerModel(model);
        gslbElapsed = System.currentTimeMillis() - startTime;
        prepareNative();
    }

    @Override
    public NEGslbServerModel getCurrentServerModel() {
        return currentServerModel;
    }

    /**
     * Looks up a URL ahead of playback and hands the server list to the caller, who is expected to
     * pick a model for switchWithGslbResult; no playback starts from here.
     */
    @Override
    public void queryPreloadUrlResult(String url, final NEGslbResultListener listener) {
        startGslb(url, new GslbCallback() {
            @Override
            public void onGslbResponse(GslbResponse response) {
                // Preload mode turns off CDN fallback and auto-retry in handleError until a normal
                // lookup clears it.
                preloadFlag = true;
                if (response == null) {
                    NELog.warn(TAG, "GSLB got null result!");
                    handleError(-1005, 0);
                    return;
                }
                gslbDuration = System.currentTimeMillis() - startTime;
                NELog.info(TAG, "mGslbDuration: " + gslbDuration);
                gslbResult = response;
                statsReporter.trackGslb(response);

                if (listener != null) {
                    GslbResultSet resultSet = response.resultSet;
                    List<NEGslbServerModel> list = resultSet != null ? resultSet.serverModels : null;
                    // cdnCount is updated only when a listener is given, and then to the list size
                    // or 0.
                    cdnCount = list != null ? list.size() : 0;
                    listener.onResult(preloadSession, list);
                }
            }
        });
    }

    /**
     * Full switch to a new URL: clears retry history, tears down the native player, validates the
     * new source and runs the complete prepare pipeline again; exceptions are only printed.
     */
    private void switchSource(String url, NEDataSourceConfig config) {
        resetRetry();
        releaseResources();
        clearSourceState();
        resetFlags();
        statsReporter.track(0);

        try {
            setDataSourceInternal(url, config);
            applyConfig();
            applyFilters();
            prepareInternal();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public NEMediaRealTimeInfo getMediaRealTimeInfo() {
        NELog.debug(TAG, " getMediaRealTimeInfo");

        NEMediaRealTimeInfo rtInfo = nativePlayer.getRealTimeInfo();
        return rtInfo;
    }

    /**
     * Null disables auto-retry; a negative count retries without limit, and delayArray entries are
     * used by retry index before falling back to delayDefault.
     */
    @Override
    public void setAutoRetryConfig(NEAutoRetryConfig autoRetryConfig) {
        NELog.info(TAG, "[user call]setAutoRetryConfig: " + autoRetryConfig);

        this.autoRetryConfig = autoRetryConfig;
    }

    @Override
    public NEAudioTrackInfo[] getAudioTracksInfo() {
        NELog.info(TAG, "[user call]getAudioTracksInfo");

        return nativePlayer.getAudioTracks();
    }

    @Override
    public int getSelectedAudioTrack() {
        int track = nativePlayer.getRotation();

        NELog.info(TAG, "[user call]getSelectedAudioTrack: " + track);

        return track;

    }

    @Override
    public int setSelectedAudioTrack(int track) {
        NELog.info(TAG, "[user call]setSelectedAudioTrack : " + track);

        nativePlayer.setBufferTime2(track);
        return 0;
    }

    /**
     * Links the native clocks of two players; only this implementation is accepted, and the target
     * is held weakly so this link does not keep it alive.
     */
    @Override
    public void syncClockTo(NELivePlayer player) {
        NELog.info(TAG, "[user call]syncClockTo : " + player);

        if (player instanceof NELivePlayerImpl) {
            syncClockPlayerRef = new WeakReference<NELivePlayerImpl>((NELivePlayerImpl) player);
            nativePlayer.setEventListener(((NELivePlayerImpl) player).nativePlayer);
        }
    }

    /**
     * Central error path for native, timeout, lookup and key errors. In order it tries the next
     * CDN server before start, then auto-retry, and otherwise the user's error listener. A true
     * return means the error was handled.
     */
    private boolean handleError(int errorCode, int errorValue) {
        if (released) {
            NELog.warn(TAG, "handleError return by mReleased");
            return true;
        } else if (errored) {
            NELog.warn(TAG, "handleError return by mIsErrored");
            return true;
        }
        // Only the first error of an attempt gets through; resetFlags, run by every rebuild,
        // re-arms it.
        errored = true;
        // For these three codes the URL is also dropped from the preload manager's cache so the
        // next lookup for it is made afresh.
        if (dataSourceUrl != null && ((errorCode == -1001)
                || (errorCode == -1002) || (errorCode == -1005))) {
            ArrayList<String> urls = new ArrayList<>(1);
            urls.add(dataSourceUrl);
            GslbPreloadManager.SingletonHolder.instance.removePreloadUrls(urls);
        }

        cancelPlaybackTimer();
        stopTimeoutProtect();
        // A failing attempt must not count as stable, so the pending retry-count reset is
        // withdrawn.
        handler.removeCallbacks(resetRetryRunnable);
        // CDN fallback applies only before the first onStart, after a normal lookup whose server
        // list still matches cdnCount in size.
        if (!prepared) {
            //try next cdn地址
            List<NEGslbServerModel> serverModels = (preloadFlag || gslbResult == null || gslbResult.resultSet == null)
                    ? null : gslbResult.resultSet.serverModels;
            int resultSize = serverModels != null ? serverModels.size() : 0;
            // For example, with cdnCount 3 and index 0 the player moves to server 1, then server
            // 2, and at index 2 it falls through to reporting and retry.
            if (preloadFlag == false && cdnCount > 1 && cdnIndex < cdnCount - 1
                    && resultSize == cdnCount) {
                NELog.info(TAG, "switchCdn");
                releaseResources();
                resetFlags();
                NEGslbServerModel serverModel = gslbResult.resultSet.serverModels.get(++cdnIndex);
                currentServerModel = serverModel;
                actualUrl = serverModel.url;
                cdnType = serverModel.cdnType;
                try {
                    if (dataSourceConfig == null || dataSourceConfig.headers == null) {
                        nativePlayer.setDataSourceUrl(actualUrl);
                    } else {
                        nativePlayer.setDataSourceWithHeaders(actualUrl, dataSourceConfig.headers);
                    }
                    applyConfig();
                    applyFilters();
                    prepareNative();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning here skips the error report, auto-retry and the user's error listener,
                // so those run only after the last server has failed.
                return true;
            }
            // Start failures are reported as event type 2 with the error code; errors after start
            // only go to the tracker.
            reportStats(2, errorCode);
        } else {
            statsReporter.track(errorCode);
        }

        if (preloadFlag == false) {
            // With count 3 the retries run at retryCount 0, 1 and 2 and the fourth failure reaches
            // the error listener; a negative count always retries.
            boolean shouldRetry = autoRetryConfig != null
                    && (autoRetryConfig.count < 0 || autoRetryConfig.count > retryCount);
            if (shouldRetry) {
                if (dataSourceUrl != null) {
                    // Position is captured only on the first retry, so later retries resume from
                    // the same point even if they never reached onStart.
                    if (retryCount == 0) {
                        if (nativePlayer.getPlayableDuration2() > 0) {
                            resumePosition = nativePlayer.getCurrentPosition2();
                        }
                        seekPositionOnRetry = nativePlayer.getRotation();
                    }
                    // Delay is picked by retry index; with delayArray {1000, 3000} the third retry
                    // uses delayDefault.
                    long time = autoRetryConfig.delayArray != null && retryCount < autoRetryConfig.delayArray.length
                            ? autoRetryConfig.delayArray[retryCount] : autoRetryConfig.delayDefault;
                    NELog.warn(TAG, "handleError retry, retryCount: " + retryCount + ", delay:" + time);
                    if (autoRetryConfig.retryListener != null) {
                        autoRetryConfig.retryListener.onRetry(errorCode, errorValue);
                    }
                    // The retry runs later on the main looper; the user's onRetry has already been
                    // told, and the count goes up before returning.
                    handler.postDelayed(retryRunnable, time);
                    retryCount++;
                    return true;
                }
                NELog.warn(TAG, "auto retry only support setDataSource with url!");
            }
        }
        NELog.info("NEAbstractMediaPlayer", "notifyOnError,what:" + errorCode + ",extra:" + errorValue);
        return errorListener != null && errorListener.onError(this, errorCode, errorValue);
    }

    /**
     * Clears the retry history and withdraws both pending handler tasks, so no scheduled retry or
     * stability reset outlives a new source or full reset.
     */
    private void resetRetry() {
        NELog.debug(TAG, "resetRetry");

        retryCount = 0;
        resumePosition = 0;
        seekPositionOnRetry = -1;
        handler.removeCallbacks(retryRunnable);
        handler.removeCallbacks(resetRetryRunnable);
    }

    // 仅非直播的网络点播地址使用本地缓存
    private boolean checkPrepareCache(String url) {
        boolean value = false;
        if (!isNeteaseLive && url != null) {
            value = !url.toLowerCase().startsWith("rtmp") && !url.toLowerCase().contains(".m3u8")
                    && !url.startsWith("/") && !url.startsWith("file://");
        }
        return value;
    }

    /**
     * 超时保护
     */
    private void startTimeoutProtect() {
        // Protection is active only when a global config exists, it is not turned off, and the
        // delay is positive; stopTimeoutProtect checks the same conditions.
        if (sdkConfig != null && !sdkConfig.isCloseTimeOutProtect) {
            NELog.debug(TAG, "handleTimeoutProtect " + timeoutProtectDelay);
            if (timeoutProtectDelay > 0) {
                handler.postDelayed(timeoutRunnable, timeoutProtectDelay);
            }
        }
    }

    /**
     * 取消超时保护
     */
    private void stopTimeoutProtect() {
        if (sdkConfig != null && !sdkConfig.isCloseTimeOutProtect) {
            NELog.info(TAG, "removeTimeoutProtect");
            if (timeoutProtectDelay > 0) {
                handler.removeCallbacks(timeoutRunnable);
            }
        }
    }

    /**
     * Adds this class's filter, PCM config and periodic-listener state to the base reset, with
     * fresh raw-data holders and 1000 ms intervals.
     */
    @Override
    protected void resetPlaybackState() {
        super.resetPlaybackState();

        audioPcmConfig = null;
        audioRawData = new NEAudioRawData();
        audioFrameFilterListener = null;
        videoRawData = new NEVideoRawData();
        videoFrameFilterListener = null;
        positionInterval = 1000;
        positionListener = null;
        realTimeInterval = 1000;
        realTimeListener = null;
        syncInterval = 1000;
        syncListener = null;
    }

    /**
     * Builds one report from native stats and this player's timings and sends it; the prepared
     * callback uses event type 1 and handleError uses 2.
     */
    private void reportStats(int eventType, int errorId) {
        statsReporter.setAppKey(AppConfigProvider.getInstance().getAppKey());
        PlayerStats playerStats = nativePlayer.getPlayerInfo();
        PlayerStatsInfo res = new PlayerStatsInfo();
        if (playerStats != null) {
            res.bufferCount = playerStats.bufferCount;
            res.bufferDuration = playerStats.bufferDuration;
            res.bufferMaxDuration = playerStats.bufferMaxDuration;
            res.seekCount = playerStats.seekCount;
            res.seekDuration = playerStats.seekDuration;
            res.fps = playerStats.fps;
            res.bitrate = playerStats.bitrate;
            res.openDuration = playerStats.openDuration;
        }
        // For example initDuration 40, gslbElapsed 120 and openDuration 300 give 460 ms; without
        // native stats openDuration is 0.
        totalDuration = initDuration + gslbElapsed + res.openDuration;
        // Error reports carry the error code and set totalDuration to -1 so they are not counted
        // as a start time.
        if (eventType == 2) {
            totalDuration = -1;
            res.errorCode = errorId;
        }
        res.cdnType = cdnType;
        res.dataSourceUrl = dataSourceUrl;
        res.actualUrl = actualUrl;
        res.eventType = eventType;
        res.createTime = createTime;
        res.sdkVersion = "v2.4.5";
        // 会话 id 由 8 段随机数拼接
        int part1 = StatsReporter.randomInt(9999);
        int part2 = StatsReporter.randomInt(9999);
        int part3 = StatsReporter.randomInt(9999);
        int part4 = StatsReporter.randomInt(9999);
        int part5 = StatsReporter.randomInt(9999);
        int part6 = StatsReporter.randomInt(9999);
        int part7 = StatsReporter.randomInt(9999);
        int part8 = StatsReporter.randomInt(9999);
        // The eight numbers are joined as plain decimal text with no padding, so the id length
        // varies with the values drawn.
        res.sessionId = Integer.toString(part1) + part2 + part3 + part4 + part5 + part6 + part7 + part8;
        res.gslbDuration = gslbDuration;
        res.totalDuration = totalDuration;
        statsReporter.trackReport(res);
    }

    /**
     * Installs a fresh set of native callbacks that feed the state flags, timers and user
     * listeners; it is called from the constructor, from reset and from applyFilters after every
     * rebuild.
     */
    private void registerNativeListeners() {
        nativePlayer.setStartListener(new PlayerApi.StartListener() {
            @Override
            public void onStart() {
                // onStart marks the player prepared, which turns on seeking, the getters and the
                // post-start error path in handleError.
                prepared = true;
                stopTimeoutProtect();

                // Replays the value saved before a retry or server switch, once only.
                if (seekPositionOnRetry != -1) {
                    nativePlayer.setBufferTime2(seekPositionOnRetry);
                    seekPositionOnRetry = -1;
                }

                // Starts the 10-second stability window; handleError removes it if the new attempt
                // fails in time.
                handler.postDelayed(resetRetryRunnable, 10000L);

                if (preparedListener != null) {
                    preparedListener.onPrepared(NELivePlayerImpl.this);
                }
                // Any old timer is cancelled and a new one made on every start; each periodic
                // listener set so far gets its task, first run at once.
                synchronized (timerLock) {
                    if (playbackTimer != null) {
                        playbackTimer.cancel();
                    }
                    playbackTimer = new Timer("playback");
                    if (positionListener != null) {
                        positionTask = new PositionTimerTask();
                        playbackTimer.schedule(positionTask, 0, positionInterval);
                    }
                    if (realTimeListener != null) {
                        realTimeTask = new RealTimeTimerTask();
                        playbackTimer.schedule(realTimeTask, 0, realTimeInterval);
                    }
                    if (syncListener != null) {
                        syncTask = new SyncTimestampTimerTask();
                        playbackTimer.schedule(syncTask, 0, syncInterval);
                    }
                }
            }
        });
        // Completion stops the periodic callbacks before the user is told.
        nativePlayer.setCompletionListener(new PlayerApi.CompletionListener() {
            @Override
            public void onCompletion() {
                cancelPlaybackTimer();

                statsReporter.track(0);

                if (completionListener != null) {
                    completionListener.onCompletion(NELivePlayerImpl.this);
                }
            }
        });
        nativePlayer.setBufferStatusListener(new PlayerApi.BufferStatusListener() {
            @Override
            public void onBufferStatus(int percent) {
                if (bufferingUpdateListener != null) {
                    bufferingUpdateListener.onBufferingUpdate(NELivePlayerImpl.this, percent);
                }
            }
        });
        // onStop ends a seek: it clears seeking and puts back the user's mute setting, undoing the
        // mute from seekTo.
        nativePlayer.setStopListener(new PlayerApi.StopListener() {
            @Override
            public void onStop() {
                seeking = false;
                nativePlayer.setMute2(mute);

                if (seekCompleteListener != null) {
                    seekCompleteListener.onSeekComplete(NELivePlayerImpl.this);
                }
            }
        });
        nativePlayer.setVideoSizeListener(new PlayerApi.VideoSizeListener() {
            @Override
            public void onVideoSizeChanged(int width, int height, int sarNum, int sarDen) {
                if (videoSizeChangedListener != null) {
                    videoSizeChangedListener.onVideoSizeChanged(NELivePlayerImpl.this, width, height, sarNum, sarDen);
                }
            }
        });
        // Native errors are sent to handleError so they share the once-per-attempt guard, fallback
        // and retry logic.
        nativePlayer.setErrorListener(new PlayerApi.ErrorListener() {
            @Override
            public boolean onError(int errorCode, int errorValue) {
                return handleError(errorCode, errorValue);
            }
        });
        nativePlayer.setBufferListener(new PlayerApi.BufferListener() {
            @Override
            public boolean onBufferEvent(int arg1, int arg2) {
                // Event 701 marks buffering and arms timeout protection, and 702 clears both;
                // every event, these included, still goes to the info listener.
                if (arg1 == 701) {
                    buffering = true;
                    startTimeoutProtect();
                } else if (arg1 == 702) {
                    buffering = false;
                    stopTimeoutProtect();
                }
                return infoListener != null && infoListener.onInfo(NELivePlayerImpl.this, arg1, arg2);
            }
        });
        nativePlayer.setStateListener(new PlayerApi.StateListener() {
            @Override
            public void onState(boolean isShow, int pts, String content) {
                if (subtitleListener != null) {
                    subtitleListener.onSubtitle(isShow, pts, content);
                }
            }
        });
        nativePlayer.setInfoListener(new PlayerApi.InfoListener() {
            @Override
            public void onInfo(int code, String message) {
                if (httpResponseListener != null) {
                    httpResponseListener.onHttpResponseInfo(code, message);
                }

            }
        });
        nativePlayer.setSubtitleListener(new PlayerApi.SubtitleListener() {
            @Override
            public void onSubtitles(List<String> lines) {
                if (currentSyncContentListener != null) {
                    currentSyncContentListener.onCurrentSyncContent(lines);
                }

            }
        });
        nativePlayer.setStatisticsListener(new PlayerApi.StatisticsListener() {
            @Override
            public void onStatistics(NEStatisticsInfo info) {
                statsReporter.trackStatistics(info);
            }
        });
        // The native prepared event only triggers the success report; user-facing prepared
        // notification comes from onStart.
        nativePlayer.setPreparedListener(new PlayerApi.PreparedListener() {
            @Override
            public void onPrepared() {
                reportStats(1, 0);
            }
        });
    }

    /**
     * 只支持 format 为 1，其他返回 -1
     *
     * @param listener 设置视频回调监听
     */
    @Override
    public int setOnVideoFrameFilterListener(int format, OnVideoFrameFilterListener listener) {
        // Only format 1 is accepted; any other format returns -1 and leaves both the native
        // callback and the listener unchanged.
        NELog.info(TAG, "[user call]setOnVideoFrameFilterListener format: " + format + " listener: " + listener);

        if (format != 1) //other not support
            return -1;

        frameFormat = format;
        nativePlayer.setVideoRawCallback(format, videoFilterCallback);

        videoFrameFilterListener = listener;

        return 0;
    }

    /**
     * Stores the PCM config for applyFilters to use after the next rebuild; it does not register a
     * native callback by itself, and null returns -1.
     */
    @Override
    public int setAudioPcmDataConfig(NEAudioPcmConfig config) {
        NELog.info(TAG, "[user call]setAudioPcmDataConfig config: " + config);

        // A rejected null leaves any previously stored config in place.
        if (config == null) {
            return -1;
        }

        audioPcmConfig = config;

        return 0;
    }

    @Override
    public int setOnAudioFrameFilterListener(OnAudioFrameFilterListener listener) {
        NELog.info(TAG, "[user call]setOnAudioFrameFilterListener listener: " + listener);

        return setAudioFilter(null, listener);
    }

    @Override
    public int setOnAudioFrameFilterListener(NEAudioPcmConfig config, OnAudioFrameFilterListener listener) {
        NELog.info(TAG, "[user call]setOnAudioFrameFilterListener config: " + config + " listener: " + listener);

        return setAudioFilter(config, listener);
    }

    /**
     * Registers the native audio callback at once, using a default NEAudioPcmConfig when none is
     * given, and stores the listener that audioFilterCallback forwards to.
     */
    private int setAudioFilter(NEAudioPcmConfig config, OnAudioFrameFilterListener listener) {
        audioPcmConfig = (config != null) ? config : new NEAudioPcmConfig();
        nativePlayer.setAudioRawCallback(audioPcmConfig.sampleRate, audioPcmConfig.channels, audioFilterCallback);

        audioFrameFilterListener = listener;

        return 0;
    }

    /**
     * Cancelling the Timer also drops every scheduled task; a new one is built only in the next
     * onStart.
     */
    private void cancelPlaybackTimer() {
        synchronized (timerLock) {
            if (playbackTimer != null) {
                playbackTimer.cancel();
                playbackTimer = null;
            }
        }
    }

    /**
     * Stores interval and listener; if playback has already started the task is rescheduled at
     * once, otherwise onStart schedules it.
     */
    @Override
    public void setOnCurrentPositionListener(long interval, OnCurrentPositionListener listener) {
        NELog.info(TAG, "[user call]setOnCurrentPositionListener,interval:" + interval + ",listener:" + listener);

        synchronized (timerLock) {
            positionInterval = interval;
            positionListener = listener;
            // java.util.Timer rejects a period of zero or less, so the interval must be positive
            // once the timer exists.
            if (playbackTimer != null) {
                if (positionTask != null) {
                    // 取消定时器
                    positionTask.cancel();
                    positionTask = null;
                }
                if (positionListener != null) {
                    // 开始定时器
                    positionTask = new PositionTimerTask();
                    playbackTimer.schedule(positionTask, 0, positionInterval);
                }
            }
        }
    }

    /**
     * Runs on the Timer thread and holds timerLock while calling the listener, so a listener
     * change made under the same lock cannot interleave with a callback.
     */
    private class PositionTimerTask extends TimerTask {
        @Override
        public void run() {
            synchronized (timerLock) {
                if (positionListener != null) {
                    long position = nativePlayer.getCurrentPosition2();
                    positionListener.onCurrentPosition(position);
                }
            }
        }
    };

    /**
     * Same reschedule pattern as the position listener, for real-time values from getRealTime.
     */
    @Override
    public void setOnCurrentRealTimeListener(long interval, OnCurrentRealTimeListener listener) {
        NELog.info(TAG, "[user call]setOnCurrentRealTimeListener,interval:" + interval + ",listener:" + listener);

        synchronized (timerLock) {
            realTimeInterval = interval;
            realTimeListener = listener;
            if (playbackTimer != null) {
                if (realTimeTask != null) {
                    // 取消定时器
                    realTimeTask.cancel();
                    realTimeTask = null;
                }
                if (realTimeListener != null) {
                    // 开始定时器
                    realTimeTask = new RealTimeTimerTask();
                    playbackTimer.schedule(realTimeTask, 0, realTimeInterval);
                }
            }

        }
    }

    private class RealTimeTimerTask extends TimerTask {
        @Override
        public void run() {
            synchronized (timerLock) {
                if (realTimeListener != null) {
                    long realTime = getRealTime();
                    realTimeListener.onCurrentRealTime(realTime);
                }
            }
        }
    };

    @Override
    public void setOnCurrentSyncTimestampListener(long interval, OnCurrentSyncTimestampListener listener) {
        NELog.info(TAG, "[user call]setOnCurrentSyncTimestampListener,interval:" + interval + ",listener:" + listener);

        synchronized (timerLock) {
            syncInterval = interval;
            syncListener = listener;
            if (playbackTimer != null) {
                if (syncTask != null) {
                    syncTask.cancel();
                    syncTask = null;
                }
                if (syncListener != null) {
                    syncTask = new SyncTimestampTimerTask();
                    playbackTimer.schedule(syncTask, 0, syncInterval);
                }
            }
        }
    }

    /**
     * Delivers values from getSyncTimestamp, which may repeat the last good value after an error.
     */
    private class SyncTimestampTimerTask extends TimerTask {
        @Override
        public void run() {
            synchronized (timerLock) {
                if (syncListener != null) {
                    long syncTimestamp = getSyncTimestamp();
                    syncListener.onCurrentSyncTimestamp(syncTimestamp);
                }
            }
        }
    }

    /**
     * The flag is forwarded with setLooping and replayed by applyConfig after a rebuild; the
     * method always returns true.
     */
    @Override
    public boolean setSyncOpen(boolean isOpen) {
        this.syncOpen = isOpen;
        nativePlayer.setLooping(isOpen);
        return true;
    }

    /**
     * getter
     */
    @Override
    public long getCurrentRealTime() {
        long realTime = getRealTime();
        NELog.info(TAG, "[user call]getCurrentRealTime " + realTime);
        return realTime;
    }

    /**
     * getter
     */
    @Override
    public long getCurrentSyncTimestamp() {
        long syncTimestamp = getSyncTimestamp();
        NELog.info(TAG, "[user call]getCurrentSyncTimestamp " + syncTimestamp);
        return syncTimestamp;
    }

    private long syncValue;

    /**
     * Synchronized because both the Timer thread and user calls read and update the cached value.
     */
    private synchronized long getSyncTimestamp() {
        if (!errored) {
            long value = nativePlayer.getCurrentNonAdjustPosition2();
            // Negative native values are clamped to 0; after an error the last value read before
            // it is returned instead of querying the native player.
            value = value > 0 ? value : 0;
            syncValue = value;
        }
        NELog.info(TAG, "getSyncTimestamp " + syncValue);
        return syncValue;
    }

    private long realTimeValue;

    /**
     * Same caching and clamping as getSyncTimestamp, but based on getCurrentSeiPosition2.
     */
    private synchronized long getRealTime() {
        if (!errored) {
            long value = nativePlayer.getCurrentSeiPosition2();
            value = value > 0 ? value : 0;
            realTimeValue = value;
        }
        NELog.info(TAG, "getRealTime " + realTimeValue);
        return realTimeValue;
    }

    /**
     * Weak link to the player whose clock this one follows; it is set by syncClockTo and cleared
     * by resetAll.
     */
    private WeakReference<NELivePlayerImpl> syncClockPlayerRef;

    /**
     * get sdk info
     */
    public static NESDKInfo getSdkInfo(Context context) {
        // Returns null for a null context; otherwise it makes sure the app storage directory
        // exists and sets up the reporter before reading the device id from it.
        if (context == null) {
            return null;
        }

        NESDKInfo result = new NESDKInfo();
        result.version = "v2.4.5";

        String appPath = StorageUtils.getRootDir(context.getApplicationContext()) + "/app";
        StorageUtils.createDir(context.getApplicationContext(),appPath);

        StatsReporter reporter = StatsReporter.ReportHolder.instance;
        Context applicationContext = context.getApplicationContext();
        // The reporter is set up with the file-type storage path before the device id is read from
        // it.
        reporter.init(applicationContext, StorageManager.getInstance().getPath(StorageType.TYPE_FILE));
        result.deviceId = StatsReporter.ReportHolder.instance.getDeviceId();
        return result;
    }

}
