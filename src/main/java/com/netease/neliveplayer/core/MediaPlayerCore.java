package com.netease.neliveplayer.core;

import android.graphics.Bitmap;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.netease.neliveplayer.CodecCandidate;
import com.netease.neliveplayer.MediaMeta;
import com.netease.neliveplayer.proxy.log.PlayerLog;
import com.netease.neliveplayer.sdk.NEMediaDataSource;
import com.netease.neliveplayer.sdk.model.NEAudioTrackInfo;
import com.netease.neliveplayer.sdk.model.NEMediaInfo;
import com.netease.neliveplayer.sdk.model.NEMediaRealTimeInfo;
import com.netease.neliveplayer.util.thread.HandlerPool;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The interface to the <em>NELivePlayer</em> library, a multimedia player capable of reproducing streams
 *
 * <p>It is also possible to use this to reproduce audio or video sources
 * on the device local storage or from remote servers.
 */
@SuppressWarnings("static-access")
public class MediaPlayerCore implements NEMediaPlayerEngine.EngineCallback, PlayerApi
{
    /**
     * The default codec selector
     */
    public static final class DefaultCodecSelector implements CodecSelector
    {
        public static final DefaultCodecSelector DEFAULT = new DefaultCodecSelector();

        @Override
        public String selectCodec(String mime, int profile, int level)
        {
            // MediaCodecList is queried only on API 16 and above; below that no codec is picked.
            if (Build.VERSION.SDK_INT < 16)
                return null;

            if (TextUtils.isEmpty(mime))
                return null;

            PlayerLog.info(logTag, String.format(Locale.US, "onSelectCodec: mime=%s, profile=%d, level=%d", mime, profile, level));
            ArrayList<CodecCandidate> candidates = new ArrayList<CodecCandidate>();

            // try list all
            final int numCodecs = MediaCodecList.getCodecCount();
            for (int i = 0; i < numCodecs; i++)
            {
                MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
                PlayerLog.debug(logTag, String.format(Locale.US, "  found codec: %s", info.getName()));
                // Encoders are skipped, and the mime is compared without regard to case. Profile
                // and level are only logged.
                if (info.isEncoder())
                    continue;

                String[] types = info.getSupportedTypes();
                if (types == null)
                    continue;

                for (String type : types)
                {
                    if (TextUtils.isEmpty(type))
                        continue;

                    PlayerLog.debug(logTag, String.format(Locale.US, "    mime: %s", type));
                    if (!type.equalsIgnoreCase(mime))
                        continue;

                    CodecCandidate cs = CodecCandidate.create(info, mime);
                    if (cs != null)
                    {
                        candidates.add(cs);
                        PlayerLog.info(logTag, String.format(Locale.US, "candidate codec: %s rank=%d", info.getName(), cs.rank));
                        cs.logCapabilities(mime);
                    }
                }
            }

            if (candidates.isEmpty())
                return null;

            // find best
            CodecCandidate lastCodec = candidates.get(0);
            // The highest rank wins. On a tie the earliest-listed codec stays.
            for (CodecCandidate cs : candidates)
            {
                if (cs.rank > lastCodec.rank)
                {
                    lastCodec = cs;
                }
            }

            // The best candidate is rejected when its rank is under 600, and null means no codec
            // is chosen.
            if (lastCodec.rank < 600)
            {
                PlayerLog.error(logTag, String.format(Locale.US, "unaccetable codec: %s", lastCodec.codecInfo.getName()));
                return null;
            }

            PlayerLog.info(logTag, String.format(Locale.US, "selected codec: %s rank=%d", lastCodec.codecInfo.getName(), lastCodec.rank));
            return lastCodec.codecInfo.getName();
        }
    }

    public interface CodecSelector
    {
        String selectCodec(String mime, int profile, int level);
    }

    private final class StatisticsTask extends TimerTask
    {
        @Override
        public void run()
        {
            NEStatisticsInfo statisticsInfo = mMPEngine.getStatisticsInfo();
            if (statisticsInfo == null) {
                return;
            }
            synchronized (MediaPlayerCore.this)
            {
                if (mStatistics != null)
                {
                    // Carry the buffering time gathered so far into the new snapshot. Case 6 adds each
                    // stall to whichever snapshot is current, so without this every tick would reset
                    // the total.
                    statisticsInfo.setBlockDuration(mStatistics.getBlockDuration());
                }
                mStatistics = statisticsInfo;
            }

            // Event 901 has no latch. It goes out on every tick while decodeTime stays above 200.
            // It is held back while buffering, because 701 clears mPlaybackReady.
            if (mStatistics.decodeTime > 200 && mPlaybackReady)
            {
                PlayerLog.info(logTag, " notifyOnInfo NEType.NELP_NET_DECODE_BAD,DecodeTime:" + mStatistics.decodeTime);
                // This task runs on the Timer thread. handler() posts the buffer-listener call
                // onto the event looper, so listeners always see it on the same thread as the
                // other events.
                handler(901);
            }

            // out of sync when none of the recent pts differences is below 0.5
            boolean unsynced = false;

            if (mStatistics != null)
            {
                // avPtsHistory is a ring of the last 10 pts differences. At the default 1000 ms
                // period that covers about 10 s. The slot after the newest one is always the
                // oldest.
                avPtsHistory[avPtsIndex] = mStatistics.avPtsDiff;
                avPtsIndex = (avPtsIndex + 1) % avPtsHistory.length;

                // Out of sync only when every one of the 10 slots is at least 0.5 away from zero.
                // The ring starts as zeros after construction or reset, so no report can come
                // before 10 ticks have filled it.
                unsynced = true;
                for (int i = 0; i < avPtsHistory.length; i++)
                {
                    if (Math.abs(avPtsHistory[i]) < 0.5)
                    {
                        unsynced = false;
                        break;
                    }
                }
            }

            if (unsynced)
            {
                PlayerLog.info(logTag, "media audio video un sync = MEDIA_AUDIO_VIDEO_UN_SYNC");
                // Event 900 goes out once per out-of-sync stretch. The latch clears as soon as any
                // sample is back under 0.5, so a later stretch reports again.
                if (!unsyncReported)
                {
                    handler(900);
                    unsyncReported = true;
                }
            }
            else
            {
                unsyncReported = false;
            }

            //统计数据
            PlayerLog.debug(logTag, mStatistics.toString());

            if (statisticsListener != null)
                statisticsListener.onStatistics(mStatistics);
        }
    }

    private final class JitterBufferTask extends TimerTask
    {
        @Override
        public void run()
        {
            // adjust jitter buffer
            mMPEngine.adjustJitterBuffer();
        }
    }

    private final class BufferSizeTask extends TimerTask
    {
        @Override
        public void run()
        {
            // adjust buffer size
            mMPEngine.adjustBufferSize();
        }
    }

    private static final class PlayerHandler extends Handler
    {
        private final WeakReference<MediaPlayerCore> mWeakPlayer;

        public PlayerHandler(MediaPlayerCore player, Looper looper)
        {
            super(looper);
            mWeakPlayer = new WeakReference<MediaPlayerCore>(player);
        }

        @Override
        public void handleMessage(final Message msg)
        {
            MediaPlayerCore player = mWeakPlayer.get();
            // The handler runs on the main looper and can outlive the player. It holds only a weak
            // reference, and events are dropped once the player or its native engine is gone.
            if (player == null || player.mMPEngine == null)
            {
                PlayerLog.debug(logTag, "NEMediaPlayer went away with unhandled events in handleMessage");
                return;
            }

            long nativeMediaPlayer = player.mMPEngine.getNativeMediaPlayer();
            if (nativeMediaPlayer == 0)
            {
                PlayerLog.debug(logTag, "NEMediaPlayer went away with unhandled events in handleMessage");
                return;
            }

            PlayerStats stats = player.mPlayerStats;

            switch (msg.what)
            {
            case 99:
                return;
            case 0: // interface test message
                break;
            case 1: // MEDIA_PREPARED
                PlayerLog.info(logTag, "MEDIA_PREPARED");

                if (player.prepareListener != null)
                    player.prepareListener.onStart();

                // A cancelled Timer cannot be reused, so a fresh one is created on every prepare.
                // The statistics, buffer-size and jitter tasks all share it, so
                // cancelStatisticsTimer stops all three.
                if (player.mPlaybackTimer != null)
                    player.mPlaybackTimer.cancel();

                player.mPlaybackTimer = new Timer("playback");
                player.mPlaybackTask = player.new StatisticsTask();
                player.mPlaybackTimer.schedule(player.mPlaybackTask, player.mStatisticsPeriod, player.mStatisticsPeriod);

                { // no duration: live stream
                    // getPlayableDuration2 returns the engine's getDuration. A value of 0 or less
                    // is treated as a live stream, which gets buffer-size and jitter adjustment
                    // every 1000 ms starting at once.
                    if (player.getPlayableDuration2() <= 0) {
                        player.mBufferSizeTask = player.new BufferSizeTask();
                        player.mJitterBufferTask = player.new JitterBufferTask();
                        player.mPlaybackTimer.schedule(player.mBufferSizeTask, 0, 1000L);
                        player.mPlaybackTimer.schedule(player.mJitterBufferTask, 0, 1000L);
                    }
                }

                return;
            case 2: { // MEDIA_PLAYBACK_COMPLETE
                PlayerLog.info(logTag, "MEDIA_PLAYBACK_COMPLETE");
                player.cancelStatisticsTimer();
                player.notifyPlaybackComplete();
                break;
            }
            case 3: { // MEDIA_BUFFERING_UPDATE
                long bufferPosition = msg.arg1;
                if (bufferPosition < 0) {
                    bufferPosition = 0;
                }

                long percent = 0;
                long duration = player.getPlayableDuration2();
                if (duration > 0) {
                    // Example: bufferPosition 4500 with duration 9000 gives round(50.0) = 50.
                    // Negative positions were clamped to 0 above, and the result is capped at 100.
                    // When the duration is 0 or less, the percentage stays 0.
                    percent = Math.round(bufferPosition * 100.0f / duration);
                }
                if (percent >= 100) {
                    percent = 100;
                }
                //every change will notify
                if (player.lastBufferPercent != percent) {
                    PlayerLog.debug(logTag, "MEDIA_BUFFERING_UPDATE" + " percent:" + percent + " bufferPosition:" + bufferPosition + " duration:" + duration);
                    player.lastBufferPercent = percent;
                    if (player.bufferingListener != null) {
                        player.bufferingListener.onBufferStatus((int)percent);
                    }
                }
                return;
            }
            case 4: { // MEDIA_SEEK_COMPLETE
                PlayerLog.info(logTag, "MEDIA_SEEK_COMPLETE");
                // Clears the flag set by setStartPosition. Clock sync resumes from the next tick.
                player.seeking = false;
                if (player.seekCompleteListener != null)
                    player.seekCompleteListener.onStop();
                return;
            }
            case 5: { // MEDIA_SET_VIDEO_SIZE
                PlayerLog.info(logTag, "MEDIA_SET_VIDEO_SIZE: w = " + msg.arg1 + " h = " + msg.arg2);
                // Framedrop is retuned only when the size actually changes. Examples: 1920x1080 =
                // 2073600 px is above 1280*1134 = 1451520, giving 5. 1280x720 = 921600 px is above
                // 1280*576 = 737280, giving 3. 960x540 gives 1.
                if (player.videoWidth != msg.arg1 || player.videoHeight != msg.arg2) {
                    double videoSize = msg.arg1 * msg.arg2;
                    if (videoSize > 1280 * 1134) {
                        player.setLongOption(0x04, "framedrop", 5);
                    } else if (videoSize > 1280 * 576) {
                        player.setLongOption(0x04, "framedrop", 3);
                    } else {
                        player.setLongOption(0x04, "framedrop", 1);
                    }
                }
                player.videoWidth = msg.arg1;
                player.videoHeight = msg.arg2;
                stats.videoWidth = msg.arg1;
                stats.videoHeight = msg.arg2;
                player.notifyVideoSize(player.videoWidth, player.videoHeight, player.sarNum, player.sarDen);
                return;
            }
            case 6: {
                Log.i(logTag, "buffering duration = " + msg.arg1);
                // A stall is lost if no statistics snapshot exists yet, which is before the first
                // tick after MEDIA_PREPARED.
                synchronized (player) {
                    if (player.mStatistics != null)
                        player.mStatistics.addBlockDuration(msg.arg1);
                }
                return;
            }
            case 405: {
                PlayerLog.info(logTag, "time media net connect duration = " + msg.arg1);
                stats.netConnectDuration = msg.arg1;
                return;
            }
            case 406: {
                PlayerLog.info(logTag, "time media parse stream duration = " + msg.arg1);
                stats.parseStreamDuration = msg.arg1;
                return;
            }
            case 407: {
                PlayerLog.info(logTag, "time media receive first pkt duration = " + msg.arg1);
                stats.firstPacketDuration = msg.arg1;
                return;
            }
            case 408: {
                PlayerLog.info(logTag, "time media render first frame duration = " + msg.arg1 + " first screen duration = " + msg.arg2);
                stats.firstFrameRenderDuration = msg.arg1;
                stats.firstScreenDuration = msg.arg2;

                // The prepared listener fires on the first rendered frame (408), not on
                // MEDIA_PREPARED, which instead calls the start listener.
                if (player.preparedListener != null)
                    player.preparedListener.onPrepared();

                return;
            }
            case 10001: { // sample aspect ratio changed
                player.sarNum = msg.arg1;
                player.sarDen = msg.arg2;
                // The new sample aspect ratio is reported together with the last known frame size.
                // That size is still 0x0 if no size event has arrived yet.
                player.notifyVideoSize(player.videoWidth, player.videoHeight, player.sarNum, player.sarDen);
                return;
            }
            case 1001: {
                // Hardware decoding counts as on only when arg1 is exactly 1. The raw value is
                // also passed to the buffer listener under type 1001.
                stats.mediaCodecOn = msg.arg1 == 1 ? true : false;
                PlayerLog.info(logTag, "mediaCodecOn = " + stats.mediaCodecOn);
                player.shouldHandleError(msg.what, msg.arg1);
                return;
            }

            case 100: { // MEDIA_ERROR
                PlayerLog.info(logTag, "Error (" + msg.arg1 + "," + msg.arg2 + ")");

                // An error stops the engine and cancels the statistics and clock-sync timers
                // before any listener runs.
                player.pause2();

                ErrorListener listener = player.errorListener;
                // Completion is sent only when there is no error listener or it returns false.
                boolean error_was_handled = listener != null && listener.onError(msg.arg1, msg.arg2);
                if (!error_was_handled)
                    player.notifyPlaybackComplete();

                break;
            }

            case 200: // MEDIA_INFO
            {
                if (msg.arg1 == 701)
                {
                    PlayerLog.info(logTag, "MEDIA_INFO_BUFFERING_START");
                    player.mPlaybackReady = false;

                    // Buffering start is passed on only if it lasts: after 1000 ms, 701 goes to
                    // the buffer listener only if 702 has not arrived yet. A stall shorter than 1
                    // s is never reported.
                    final int extra = msg.arg2;
                    msg.arg1 = -1004;
                    player.mEventHandler.postDelayed(new Runnable(){
                        @Override
                        public void run() {
                            MediaPlayerCore player = mWeakPlayer.get();
                            // The player is looked up again through the weak reference because it
                            // may have been reset or collected during the delay. mBufferingDelayed
                            // makes sure 701 is reported only once per stall.
                            if (player!=null && !player.mPlaybackReady && !player.mBufferingDelayed){
                                player.shouldHandleError(701, extra);
                                player.mBufferingDelayed = true;
                            }
                        }
                    }, 1000);
                }
                else if (msg.arg1 == 702)
                {
                    PlayerLog.info(logTag, "MEDIA_INFO_BUFFERING_END");
                    player.mPlaybackReady = true;
                    // Mute and volume are set again once buffering ends, using the values stored
                    // by setMute2 and setVolume2.
                    player.mMPEngine.setMute(player.mMuted);
                    player.mMPEngine.setVolume(player.mVolume);

                    // 702 is forwarded only when the matching 701 was forwarded, so the listener
                    // always gets the two as a pair.
                    if (player.mBufferingDelayed)
                    {
                        player.shouldHandleError(702, msg.arg2);
                        player.mBufferingDelayed = false;
                    }
                }
                else if (msg.arg1 == 10002)
                {
                    PlayerLog.info(logTag, "NELP_FIRST_AUDIO_RENDERED");
                    player.shouldHandleError(msg.arg1, msg.arg2);
                }
                else if (msg.arg1 == 3)
                {
                    PlayerLog.info(logTag, "NELP_FIRST_VIDEO_RENDERED");
                    player.shouldHandleError(msg.arg1, msg.arg2);
                }
                return;
            }
            case 11003:
            {
                ArrayList text = (ArrayList) msg.obj;

                if (player.trackListener != null)
                    player.trackListener.onSubtitles(text);

                return;
            }
            case 11002:
            {
                PlayerLog.info(logTag, "MEDIA_HTTP_CODE_RESPONSE arg1=" + msg.arg1 + " arg2=" + msg.arg2);
                return;
            }
            case 802:
            {
                PlayerLog.info(logTag, "OnSubtitleListener,onSubtitle:show,id->" + msg.arg1 + ",Subtitle->" + msg.obj);
                player.notifySubtitle(true, msg.arg1, String.valueOf(msg.obj));
                return;
            }
            case 803:
            {
                PlayerLog.info(logTag, "OnSubtitleListener,onSubtitle:hidden,id->" + msg.arg1 + ",Subtitle->" + msg.obj);
                player.notifySubtitle(false, msg.arg1, String.valueOf(msg.obj));
                return;
            }
            case 11001:
            {
                PlayerLog.info(logTag, "time first render duration = " + msg.arg1);
                return;
            }

            default: {
                PlayerLog.warn(logTag, "Unknown message type " + msg.what);
            }
            }
        }
    }

    public interface NativeInterceptor
    {
        boolean shouldIntercept();
    }

    public interface SegmentUrlProvider
    {
        String getSegmentUrl();
    }

    private static final LibraryLoader defaultLibraryLoader = new LibraryLoader() {
        @Override
        public void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException {
            System.loadLibrary(libName);
        }
    };
    private static volatile boolean mLibLoaded = false;
    private static String logTag = "NEMediaPlayerCore";
    /**
     * Volatile because release2 swaps the engine while the handler and timer threads read it.
     */
    volatile NEMediaPlayerEngine mMPEngine;
    private PlayerHandler mEventHandler;
    private volatile NEStatisticsInfo mStatistics;
    private String mDataSourceUrl;

    private PlayerStats mPlayerStats;


    private String mCachePath, mMapPath;
    private boolean mAutoRemoveCacheFile;
    private Timer mPlaybackTimer;
    private StatisticsTask mPlaybackTask;
    private BufferSizeTask mBufferSizeTask;
    private JitterBufferTask mJitterBufferTask;
    private long mStatisticsPeriod;
    private int videoWidth;
    private int videoHeight;
    private int sarNum;
    private int sarDen;
    private int avPtsIndex;
    private boolean unsyncReported;
    private float[] avPtsHistory;
    private final long bufferCheckPeriod = 1000;

    /**
     * Written on caller and handler threads and read by the 50 ms clock-sync timer thread.
     */
    volatile boolean seeking;
    private boolean mBufferingDelayed;
    private boolean mPlaybackReady;
    private long lastBufferPercent;
    private float mVolume;
    private boolean mMuted;
    private int mBufferStrategy, mBufferSize;
    private String mSubtitlePath;
    private boolean mAllowStatistic;
    private boolean mAddLayerEnable;
    private float mPlaybackSpeed;
    private long mTimeOut;
    private int mLoopCount;
    private boolean mAccurateSeek;
    private boolean mUseExternalClock;
    private int mLogLevel;
    private boolean mUseHardwareCodec;

    private InfoListener httpResponseListener;
    private CompletionListener completionListener;
    private BufferStatusListener bufferingListener;
    private PreparedListener preparedListener;
    private StopListener seekCompleteListener;
    private VideoSizeListener videoSizeListener;
    private ErrorListener errorListener;
    private BufferListener errorFilter;
    private SubtitleListener trackListener;
    private StatisticsListener statisticsListener;
    private VideoRawCallback videoRawDataListener;
    private AudioRawCallback audioRawDataListener;
    private StartListener prepareListener;
    private StateListener subtitleChangeListener;

    private CodecSelector codecSelector;
    private NativeInterceptor nativeInterceptor;
    private SegmentUrlProvider segmentUrlProvider;
    WeakReference<MediaPlayerCore> syncClockTarget;
    private Timer clockSyncTimer;

    // options
    private static final int FFP_PROP_FLOAT_PLAYBACK_RATE = 10003;

    // video format
    private static final int IJK_FOURCC_YV12 = 842094169;
    private static final int IJK_FOURCC_RV16 = 909203026;
    private static final int IJK_FOURCC_RV32 = 842225234;

    private static final int OPT_CATEGORY_FORMAT = 1;

    private static final int OPT_CATEGORY_CODEC = 2;

    private static final int OPT_CATEGORY_STREAMS = 3;

    /**
     * for a player module
     */
    private static final int OPT_CATEGORY_PLAYER = 4;

    // engine properties
    private final int propertyExternalClock = 20300;
    final int propertySeiTimestamp = 20301;

    /**
     * Creates a player that loads the native libraries with the default loader.
     * <p>When done with the player, call {@link #reset2()} to free the resources.</p>
     */
    public MediaPlayerCore() throws UnsatisfiedLinkError {
       this(null);
    }

    /**
     * Creates a player that loads the native libraries with the given loader.
     * <p>When done with the player, call {@link #reset2()} to free the resources.</p>
     *
     * @param libLoader loader for the native libraries, or null for {@link System#loadLibrary(String)}
     */
    public MediaPlayerCore(LibraryLoader libLoader) throws UnsatisfiedLinkError {
        // logTag is static, so every new player retags log lines from all instances with its own
        // hash.
        logTag = "NEMediaPlayerCore@" + String.format("%x", hashCode());
        do {
            // The native libraries load once per process, under the class lock. mLibLoaded is set
            // only after all three loads succeed, so an UnsatisfiedLinkError propagates and a
            // later construction tries again.
            synchronized (MediaPlayerCore.class) {
                if (mLibLoaded) {
                    break;
                }
                if (libLoader == null) {
                    libLoader = defaultLibraryLoader;
                }
                PlayerLog.verbose(logTag, "loadNativeLibs loadLibrary");

                libLoader.loadLibrary("nelpengine");

                libLoader.loadLibrary("nelprender");

                libLoader.loadLibrary("neliveplayer");
                mLibLoaded = true;
            }
        } while (false);

        Looper looper;
        // The main looper is preferred so that listener callbacks arrive on the main thread.
        if ((looper = Looper.getMainLooper()) != null) {
            mEventHandler = new PlayerHandler(this, looper);
        } else if ((looper = Looper.myLooper()) != null) {
            mEventHandler = new PlayerHandler(this, looper);
        } else {
            throw new RuntimeException("Failed to get main looper of current application!");
        }

        this.mCachePath = null;
        this.mMapPath = null;
        this.mStatistics = null;
        this.mPlayerStats = new PlayerStats();
        this.videoWidth = 0;
        this.videoHeight = 0;
        this.sarNum = 0;
        this.sarDen = 0;

        // pts diff between video and audio
        this.avPtsHistory = new float[10];
        this.avPtsIndex = 0;
        this.unsyncReported = false;

        // statistics period
        this.mStatisticsPeriod = 1000;

        // audio
        this.mVolume = 1.0f;
        this.mMuted = false;

        // buffering params
        this.mBufferingDelayed = false;
        this.mPlaybackReady = true;
        this.lastBufferPercent = -1;
        this.mBufferStrategy = 1;
        // 150 * 0x100000 = 157286400 bytes (150 MiB), the same upper bound that setLogLevel2
        // clamps to.
        this.mBufferSize = 150 * 0x100000;

        this.mAllowStatistic = true;
        this.mAddLayerEnable = false;
        this.mPlaybackSpeed = 1.0f;
        this.mTimeOut = 10000;
        this.mLoopCount = 0;
        this.mAccurateSeek = true;
        this.mLogLevel = 4;
        this.mUseHardwareCodec = false;
        this.mUseExternalClock = false;

        mMPEngine = new NEMediaPlayerEngine(this);
        mMPEngine.setLogLevel(mLogLevel);
        applyDefaultOptions();
    }

    private void applyDefaultOptions() {
        setLongOption(OPT_CATEGORY_PLAYER, "enable-accurate-seek", this.mAccurateSeek ? 1 : 0);
        setLongOption(OPT_CATEGORY_FORMAT, "reconnect", 1);
        setLongOption(OPT_CATEGORY_PLAYER, "framedrop", 1);
        setLongOption(OPT_CATEGORY_CODEC, "skip_loop_filter", 0);
        setLongOption(OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1);

        // Timeouts are given in ms and passed on in µs: the default 10000 ms becomes 10000000.
        applyTimeouts(this.mTimeOut);
        mMPEngine.setAllowStatistic(true);
    }

    private void setStringOption(String name, String value) {
        PlayerLog.info(logTag, "setOption, category: " + OPT_CATEGORY_FORMAT + ",name:" + name + ",value:" + value);
        // String options always go to the format category.
        mMPEngine.setOption(OPT_CATEGORY_FORMAT, name, value);
    }

    public final void setLongOption(int category, String name, long value) {
        PlayerLog.info(logTag, "setOption, category: " + category + ",name:" + name + ",value:" + value);
        mMPEngine.setOption(category, name, value);
    }

    /**
     * Sets the {@link SurfaceHolder} whose surface displays the video.
     *
     * @param sh The surface holder to use for video reproduction. Can be null to indicate no surface to be used.
     * @see #setSurface2(Surface)
     */
    @Override
    public void setDisplay(SurfaceHolder sh) {
        Surface surface = null;
        if (sh != null)
            surface = sh.getSurface();

        mMPEngine.setSurface(surface);

        PlayerLog.info(logTag, "mSurface: " + ((surface == null) ? "null" : Integer.toHexString(surface.hashCode()))
                + " mMPEngine:" + Integer.toHexString(mMPEngine.hashCode()));
    }

    /**
     * Sets the {@link Surface} to be used as the sink for the video portion of the media.
     *
     * @param surface The {@link Surface} to be used for the video portion of the media.
     */
    @Override
    public void setSurface2(Surface surface) {
        mMPEngine.setSurface(surface);
    }

    /**
     * Sets the data source as a content Uri.
     *
     * @param uri the Content URI of the data to play.
     */
    @Override
    public void setDataSourceUrl(String uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        mDataSourceUrl = uri;
        mMPEngine.setDataSource(uri, null, null);
    }

    /**
     * Sets the data source as a {@link NEMediaDataSource}.
     *
     * @param dataSource the source of the media data
     */
    @Override
    public void setDataSource2(NEMediaDataSource dataSource) throws IllegalArgumentException, SecurityException, IllegalStateException {
        mMPEngine.setDataSource(dataSource);
    }

    /**
     * Sets the data source as a content Uri, with headers for the request.
     *
     * @param path the Content URI of the data to play.
     */
    @Override
    public void setDataSourceWithHeaders(String path, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        if (headers != null && !headers.isEmpty()) {
            // Each header becomes "Key: value\r\n", and an empty value leaves "Key: ". Each pass
            // sets the option again with all lines so far, so the last call carries every header.
            // Headers are set before the URL.
            StringBuilder builder = new StringBuilder();
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.append(entry.getKey());
                builder.append(": ");

                if (!TextUtils.isEmpty(entry.getValue()))
                    builder.append(entry.getValue());

                builder.append("\r\n");
                setStringOption("headers", builder.toString());
            }
        }

        setDataSourceUrl(path);
    }

    /**
     * Sets the analyze duration; values outside 2..30 are ignored.
     */
    @Override
    public void setLoopCount2(int duration) {
        if (duration >= 2 && duration <= 30) {
            mMPEngine.setAnalyzeDuration(duration);
        }
    }

    /**
     * Sets the position at which playback starts.
     */
    @Override
    public void seekTo2(long position) {
        setLongOption(OPT_CATEGORY_PLAYER, "seek-at-start", position);
    }

    @Override
    public void setDecryptionKey2(byte[] key, int length) {
        mMPEngine.setDecryptionKey(key, length);
    }

    /**
     * Sets the cache files of the stream.
     *
     * @param cacheFile    File Cache Address in the format file://X.X
     * @param cacheMap     map cache address,format like file://X.X
     * @param autoDelCache Whether to delete the cache files when the engine is released
     */
    @Override
    public void setOption2(String cacheFile, String cacheMap, boolean autoDelCache) {
        PlayerLog.info(logTag, "setPlayOptions cacheFile: " + cacheFile + " cacheMap: " + cacheMap
                + " autoDelete: " + autoDelCache);

        if ((TextUtils.isEmpty(cacheFile)) || (TextUtils.isEmpty(cacheMap))) {
            PlayerLog.warn(logTag, "invalid cache path, ignore!");
            return;
        }

        setStringOption("cache_file_path", cacheFile);
        setStringOption("cache_map_path", cacheMap);
        setLongOption(OPT_CATEGORY_FORMAT, "parse_cache_map", 1);
        setLongOption(OPT_CATEGORY_FORMAT, "auto_save_map", 1);
        this.mCachePath = cacheFile;
        this.mMapPath = cacheMap;
        this.mAutoRemoveCacheFile = autoDelCache;
    }

    private void cancelClockSync() {
        if (clockSyncTimer != null) {
            clockSyncTimer.cancel();
            clockSyncTimer = null;
        }
    }

    /**
     * Prepares the engine asynchronously; when a clock sync target is set, the external clock and its sync timer are started first.
     *
     * @throws IllegalStateException if it is called in an invalid state
     */
    @Override
    public void start2() throws IllegalStateException {
        // With a sync target, SEI timestamps, the external clock, buffer strategy 3 and a 50 ms
        // sync timer are all set up before prepareAsync. The timer is created once; a second call
        // keeps the running one.
        if (syncClockTarget != null) {
            setLooping(true);
            PlayerLog.info(logTag, "setUseExternalClock true");
            mMPEngine.setPropertyLong(propertyExternalClock, 1);
            setAnalyzeDuration2(3);
            if (clockSyncTimer != null) {
                PlayerLog.warn(logTag, "start sync timer failed!");
            } else {
                PlayerLog.info(logTag, "startSyncTimer");
                clockSyncTimer = new Timer("clock_sync");
                clockSyncTimer.schedule(new ClockSyncTask(this), 50, 50);
            }
        }
        mMPEngine.prepareAsync();
    }

    /**
     * Seeks to the given position.
     *
     * @throws IllegalStateException if it is called in an invalid state
     */
    @Override
    public void setStartPosition(long delay) throws IllegalStateException {
        // seeking stays true until MEDIA_SEEK_COMPLETE. ClockSyncTask skips its updates while it
        // is set.
        seeking = true;
        this.mMPEngine.seekTo(delay);
    }

    /**
     * Stops playback.
     *
     * @throws IllegalStateException if the internal player engine has not been initialized.
     */
    @Override
    public void pause2() throws IllegalStateException {
        cancelStatisticsTimer();
        cancelClockSync();
        mMPEngine.stop();
    }

    /**
     * Pauses playback.
     *
     * @throws IllegalStateException if the internal player engine has not been initialized or has already been released.
     */
    @Override
    public void stop2() throws IllegalStateException {
        mMPEngine.pause();
    }

    /**
     * Gets the width of the video.
     *
     * @return the width of the video, or 0 if it has not been determined yet.
     */
    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    /**
     * Gets the height of the video.
     *
     * @return the height of the video, or 0 if it has not been determined yet.
     */
    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    /**
     * Starts the engine.
     *
     * @throws IllegalStateException if it is called in an invalid state
     */
    @Override
    public void prepareAsync2() throws IllegalStateException {
        mMPEngine.start();
    }

    /**
     * Gets the current playback position.
     *
     * @return the current position in milliseconds
     */
    @Override
    public long getCurrentPosition2() {
        return mMPEngine.getCurrentPosition();
    }

    /**
     * Gets the playable duration from the engine.
     */
    @Override
    public long getDuration2() {
        return mMPEngine.getPlayableDuration();
    }

    /**
     * Gets the duration from the engine.
     */
    @Override
    public long getPlayableDuration2() {
        return mMPEngine.getDuration();
    }

    /**
     * Restores the default state and clears all listeners.
     */
    private void resetState() {
        this.mDataSourceUrl = null;
        mCachePath = null;
        mMapPath = null;
        mAutoRemoveCacheFile = false;
        mStatisticsPeriod = 1000;
        mStatistics = null;
        this.mPlayerStats = new PlayerStats();
        videoWidth = 0;
        videoHeight = 0;
        sarNum = 0;
        sarDen = 0;
        mBufferingDelayed = false;
        mPlaybackReady = true;
        lastBufferPercent = -1;
        unsyncReported = false;

        //avPtsDiff
        avPtsHistory = new float[10];
        avPtsIndex = 0;

        mVolume = 1.0f;
        mMuted = false;

        mBufferStrategy = 1;
        mBufferSize = 150 * 0x100000;

        mSubtitlePath = null;

        mAllowStatistic = true;
        this.mAddLayerEnable = false;
        this.mPlaybackSpeed = 1.0f;
        this.mTimeOut = 10000;
        this.mLoopCount = 0;
        this.mAccurateSeek = true;
        this.mUseHardwareCodec = false;

        mUseExternalClock = false;
        syncClockTarget = null;
        // Callers must cancel the timers before calling this. These lines only drop the
        // references, and a timer still running would keep firing.
        clockSyncTimer = null;
        seeking = false;

        PlayerLog.info(logTag, "resetListeners");

        //设置监听为空
        this.prepareListener = null;
        this.completionListener = null;
        this.bufferingListener = null;
        this.seekCompleteListener = null;
        this.videoSizeListener = null;
        this.errorListener = null;
        this.errorFilter = null;
        this.subtitleChangeListener = null;
        httpResponseListener = null;
        trackListener = null;
        statisticsListener = null;
        preparedListener = null;
        audioRawDataListener = null;
        videoRawDataListener = null;
    }

    private void releaseEngine(final NEMediaPlayerEngine mpEngine) {
        if (mpEngine != null) {
            // The surface is detached synchronously on the caller's thread. The engine no longer
            // draws into it after this returns, even though release itself runs later.
            mpEngine.setSurface(null);
        }

        final long now = System.nanoTime() / 1000 / 1000;//ms
        final boolean remove_cache = mAutoRemoveCacheFile;
        final String cache_path = mCachePath;
        final String map_path = mMapPath;

        // Release and cache deletion run on the shared "player_release" handler so the caller does
        // not block. The values used inside were captured above and do not depend on later changes
        // to fields.
        HandlerPool.getInstance().getHandler("player_release")
                .post(new Runnable() {
                    @Override
                    public void run() {
                        long now2 = System.nanoTime() / 1000 / 1000;//ms

                        //release mpEngine
                        if (mpEngine != null) {
                            mpEngine.release();
                        }

                        //remove cache file
                        if (remove_cache) {
                            deleteCacheFile(cache_path);
                            deleteCacheFile(map_path);
                        }

                        long now3 = System.nanoTime() / 1000 / 1000;//ms
                        // dur counts from the releaseEngine call, including time waiting in the
                        // queue. dur1 counts only the release and delete work.
                        PlayerLog.info(logTag, "release player, mpEngine released! dur: " + (now3 - now) + " dur1: " + (now3 - now2));
                    }
                });
    }

    /**
     * Null or empty paths and files that no longer exist are skipped.
     */
    private static void deleteCacheFile(String path) {
        if (TextUtils.isEmpty(path))
            return;

        File file = new File(path);
        if (file.exists()) {
            boolean result = file.delete();
            PlayerLog.info(logTag, "delete cache file: " + result + ", cachePath: " + path);
        }
    }

    /**
     * Releases the engine and resets the player to its default state.
     */
    @Override
    public void reset2() {
        cancelStatisticsTimer();
        cancelClockSync();

        // Drops queued engine events and any pending delayed 701 check, so nothing from the old
        // session reaches listeners after the reset.
        this.mEventHandler.removeCallbacksAndMessages(null);
        // releaseEngine must run before resetState. It copies the cache paths and the auto-delete
        // flag, which resetState then clears; in the other order the cache files would be kept.
        this.releaseEngine(mMPEngine);

        this.resetState();
    }

    /**
     * Replaces the engine with a new one and resets the player to its default state.
     */
    @Override
    public void release2() {
        cancelStatisticsTimer();
        cancelClockSync();
        NEMediaPlayerEngine oldMPE = mMPEngine;
        // The new engine is installed before the old one is released, so mMPEngine never points at
        // a released engine. Late events from the old one fail the mp != mMPEngine checks.
        mMPEngine = new NEMediaPlayerEngine(this);
        this.releaseEngine(oldMPE);

        this.resetState();
        // The new engine starts without any options, so the defaults have to be applied again
        // after the state reset.
        this.applyDefaultOptions();
    }

    /**
     * Sets the volume of this player.
     *
     * @param left volume level
     */
    @Override
    public void setVolume2(float left) {
        mVolume = left;
        mMPEngine.setVolume(left);
    }

    /**
     * Mutes or unmutes this player.
     *
     * @param isMute Volume mute
     */
    @Override
    public void setMute2(boolean isMute) {
        mMuted = isMute;
        mMPEngine.setMute(isMute);
    }

    /**
     * Gets the media information for the current datasource.
     *
     * @return NEMediaInfo
     */
    @Override
    public NEMediaInfo getMediaInfo() {
        NEMediaInfo mediaInfo = new NEMediaInfo();

        mediaInfo.mMediaPlayerName = "NELivePlayer";

        String videoCodecInfo = this.mMPEngine.getVideoCodecInfo();
        if (!TextUtils.isEmpty(videoCodecInfo)) {
            // The codec info is split on commas. "A,B,C" gives mode A and type B. "A" alone gives
            // mode A and an empty type. An empty string leaves both fields unset.
            String[] infos = videoCodecInfo.split(",");
            if (infos.length >= 2) {
                mediaInfo.mVideoDecoderMode = infos[0];
                mediaInfo.mVideoStreamType = infos[1];
            } else if (infos.length > 0) {
                mediaInfo.mVideoDecoderMode = infos[0];
                mediaInfo.mVideoStreamType = "";
            }
        }

        String audioCodecInfo = this.mMPEngine.getAudioCodecInfo();
        if (!TextUtils.isEmpty(audioCodecInfo)) {
            String[] infos = audioCodecInfo.split(",");
            if (infos.length >= 2) {
                mediaInfo.mAudioDecoderMode = infos[0];
                mediaInfo.mAudioStreamType = infos[1];
            } else if (infos.length > 0) {
                mediaInfo.mAudioDecoderMode = infos[0];
                mediaInfo.mAudioStreamType = "";
            }
        }

        return mediaInfo;
    }

    @Override
    public NEAudioTrackInfo[] getAudioTracks() {
        Bundle mediaMetaBundle = mMPEngine.getMediaMeta();
        if (mediaMetaBundle == null)
            return null;

        MediaMeta mediaMeta;
        if (mediaMetaBundle == null) {
            mediaMeta = null;
        } else {
            mediaMeta = new MediaMeta();
            mediaMeta.bundle = mediaMetaBundle;
            mediaMeta.format = mediaMeta.getString("format");
            mediaMeta.durationUs = mediaMeta.getLong("duration_us");
            mediaMeta.startUs = mediaMeta.getLong("start_us");
            mediaMeta.bitrate = mediaMeta.getLong("bitrate");
            int videoIndex = mediaMeta.getInt("video");
            int audioIndex = mediaMeta.getInt("audio");
            ArrayList<Bundle> streamBundles = mediaMeta.bundle.getParcelableArrayList("streams");
            if (streamBundles != null) {
                // index counts null bundles too, so it matches the position in the "streams" array
                // that "video" and "audio" refer to. Streams without a type are left out entirely.
                int index = -1;
                for (Bundle streamBundle : streamBundles) {
                    index++;
                    if (streamBundle == null)
                        continue;

                    MediaMeta.StreamInfo stream = new MediaMeta.StreamInfo(index);
                    stream.bundle = streamBundle;
                    stream.type = stream.getString("type");
                    stream.language = stream.getString("language");
                    stream.title = stream.getString("title");
                    if (TextUtils.isEmpty(stream.type))
                        continue;

                    stream.codecName = stream.getString("codec_name");
                    stream.codecProfile = stream.getString("codec_profile");
                    stream.codecLongName = stream.getString("codec_long_name");
                    stream.bitrate = stream.getInt("bitrate");
                    if (stream.type.equalsIgnoreCase("video")) {
                        stream.width = stream.getInt("width");
                        stream.height = stream.getInt("height");
                        stream.fpsNum = stream.getInt("fps_num");
                        stream.fpsDen = stream.getInt("fps_den");
                        stream.tbrNum = stream.getInt("tbr_num");
                        stream.tbrDen = stream.getInt("tbr_den");
                        stream.sarNum = stream.getInt("sar_num");
                        stream.sarDen = stream.getInt("sar_den");
                        if (videoIndex == index) {
                            mediaMeta.videoStream = stream;
                        }
                    } else if (stream.type.equalsIgnoreCase("audio")) {
                        stream.sampleRate = stream.getInt("sample_rate");
                        stream.channelLayout = stream.getLong("channel_layout");
                        stream.channels = stream.getInt("channels");
                        stream.audioFormat = stream.getString("audio_format");
                        if (audioIndex == index) {
                            mediaMeta.audioStream = stream;
                        }
                    }
                    mediaMeta.streams.add(stream);
                }
            }
        }

        if (mediaMeta == null || mediaMeta.streams == null)
            return null;

        // Returns an empty array, not null, when the media has no audio streams.
        ArrayList<NEAudioTrackInfo> audioTracks = new ArrayList<NEAudioTrackInfo>();
        for (MediaMeta.StreamInfo stream : mediaMeta.streams) {
            if (!stream.type.equalsIgnoreCase("audio")) {
                continue;
            }
            audioTracks.add(new NEAudioTrackInfo(stream));
        }

        return audioTracks.toArray(new NEAudioTrackInfo[audioTracks.size()]);
    }

    /**
     * Reads engine property 20002, or -1 when unavailable.
     */
    @Override
    public int getRotation() {
        int retdegree = (int) mMPEngine.getPropertyLong(0x4e22, -1);
        return retdegree;
    }


    /**
     * Selects a track.
     *
     * @param index the index of the track to be selected.
     */
    @Override
    public void setBufferTime2(int index) {
        mMPEngine.setStreamSelected(1, index, true);
    }

    /**
     * Enables or disables the SEI timestamp.
     */
    @Override
    public void setLooping(boolean looping) {
        mMPEngine.setEnableSeiTimestamp(looping);
    }

    /**
     * Sets the buffer strategy.
     */
    @Override
    public void setAnalyzeDuration2(int duration) {
        mBufferStrategy = duration;
        mMPEngine.setBufferStrategy(mBufferStrategy);
    }

    /**
     * Sets the buffer size; the engine gets it clamped to 5 MB..150 MB.
     */
    @Override
    public void setLogLevel2(int logLevel) {
        mBufferSize = logLevel;
        // The engine gets a clamped value, while mBufferSize keeps the value as passed. Example: 1
        // MiB becomes 0x500000 = 5242880 bytes; 200 MiB becomes 157286400.
        if (logLevel < 0x500000) {
            logLevel = 0x500000;
        } else if (logLevel > 150 * 0x100000) {
            logLevel = 150 * 0x100000;
        }
        mMPEngine.setBufferSize(logLevel);
    }

    /**
     * Sets the subtitle file.
     * @param intputSubtitlePath :the path of the subtitle file
     */
    @Override
    public void setCachePath2(String intputSubtitlePath) {
        mSubtitlePath = intputSubtitlePath;
        mMPEngine.setSubtitleFile(mSubtitlePath);
    }

    /**
     * Sets the buffer parameters; values out of range are ignored.
     * @param bufParams :buffer param
     */
    @Override
    public void setBufferParams(NEBufferParams bufParams) {
        // Launch delay and buffer time are applied only when the delay is shorter than the buffer
        // time. Each one is then checked against its own range and may be applied without the
        // other.
        if (bufParams.launchDelay < bufParams.bufferTime) {
            if (bufParams.launchDelay >= 100 && bufParams.launchDelay <= 10*1000) {
                mMPEngine.setLaunchDelay(bufParams.launchDelay);
            }

            if (bufParams.bufferTime >= 1*1000 && bufParams.bufferTime < 20*1000) {
                mMPEngine.setBufferTime(bufParams.bufferTime);
            }

        }
        // The video jitter and flush values are all-or-nothing: one value out of range skips the
        // whole call. A flushBufSize of 0 is allowed. The a* audio values are passed on without
        // checks.
        if (bufParams.jitterBufSize >= 1000 && bufParams.jitterBufSize <= 10 * 1000 && bufParams.jitterBufMin >= 1000 && bufParams.jitterBufMin <= 4 * 1000
                && bufParams.jitterBufMax >= 4 * 1000 && bufParams.jitterBufMax <= 10 * 1000 && bufParams.jitterBufUpDur >= 3*1000 && bufParams.jitterBufUpDur <= 10*1000
                && bufParams.jitterBufDownDur >= 5 * 1000 && bufParams.jitterBufDownDur <= 15 * 1000 && bufParams.jitterBufUpH >= 5 && bufParams.jitterBufUpH <= 50
                && bufParams.jitterBufUpL >= 5 && bufParams.jitterBufUpL <= 30 && bufParams.jitterBufDown >= 5 && bufParams.jitterBufDown <= 30
                && (0 == bufParams.flushBufSize || ( bufParams.flushBufSize >= 1* 1000 && bufParams.flushBufSize <= 10 * 1000))
                && bufParams.flushBufDurH >= 10*1000 && bufParams.flushBufDurH <= 60*1000 && bufParams.flushBufDurM >= 8*1000 && bufParams
                .flushBufDurM <= 30*1000
                && bufParams.flushBufDurL >= 5*1000 && bufParams.flushBufDurL <= 20*1000
                && bufParams.jitterBufMin < bufParams.jitterBufMax && bufParams.jitterBufSize >= bufParams.jitterBufMin && bufParams.jitterBufSize <= bufParams.jitterBufMax) {
                mMPEngine.setBufferParam(bufParams.jitterBufSize, bufParams.jitterBufMin,
                        bufParams.jitterBufMax,bufParams.jitterBufUpDur, bufParams.jitterBufDownDur, bufParams.jitterBufUpH,
                        bufParams.jitterBufUpL, bufParams.jitterBufDown, bufParams.flushBufSize,
                        bufParams.flushBufDurH, bufParams.flushBufDurM, bufParams.flushBufDurL,
                        bufParams.aBufTime, bufParams.aJitterBufSize,bufParams.aJitterBufMin,
                        bufParams.aJitterBufMax, bufParams.aJitterBufUpDur, bufParams.aJitterBufDownDur,
                        bufParams.aJitterBufUpH, bufParams.aJitterBufUpL, bufParams.aJitterBufDown,
                        bufParams.aFlushBufSize, bufParams.aFlushBufDurH, bufParams.aFlushBufDurM, bufParams.aFlushBufDurL);
        }
    }
    /**
     * Sets the teleservice delay times of the engine.
     */
    @Override
    public void setTeleserviceDelay(long audioLatenyMs, long videoLatenyMs) {
        mMPEngine.setTeleserviceDelayTime(audioLatenyMs, videoLatenyMs);
    }

    /**
     * Enables or disables hardware decoding (mediacodec, also for hevc).
     */
    @Override
    public void setMirror2(boolean MirrorMode) {
        if (MirrorMode) {
            setLongOption(OPT_CATEGORY_PLAYER, "mediacodec", 1);
            setLongOption(OPT_CATEGORY_PLAYER, "mediacodec-hevc", 1);
        } else {
            setLongOption(OPT_CATEGORY_PLAYER, "mediacodec", 0);
            setLongOption(OPT_CATEGORY_PLAYER, "mediacodec-hevc", 0);
        }
        this.mUseHardwareCodec = MirrorMode;
    }


    /**
     * Sets whether playback starts as soon as the stream is prepared.
     *
     * @param enable true: enable. false: disable
     */
    @Override
    public void setAllowStatistic2(boolean enable) {
        mAllowStatistic = enable;
        setLongOption(OPT_CATEGORY_PLAYER, "start-on-prepared", enable ? 1 : 0);
    }

    /**
     * Enables or disables mirrored video.
     */
    @Override
    public void setEnableSeiTimestamp2(boolean addLayerEnable) {
        mAddLayerEnable = addLayerEnable;
        mMPEngine.setMirror(addLayerEnable);
    }

    /**
     * To get the bitmap of current video frame.
     */
    @Override
    public Bitmap getCurrentFrame() {
        Bitmap bitmap = null;
        if (this.videoWidth > 0 && this.videoHeight > 0) {
            // ARGB_8888 takes 4 bytes per pixel; 1920x1080 needs about 8.3 MB. The bitmap is
            // recycled when the snapshot fails. Returns null while the video size is still
            // unknown.
            bitmap = Bitmap.createBitmap(videoWidth, videoHeight, Bitmap.Config.ARGB_8888);
            if (bitmap == null)
                return null;

            if (!mMPEngine.getSnapshot(bitmap)) {
                bitmap.recycle();
                bitmap = null;
            }
        }
        return bitmap;
    }

    @Override
    public boolean getSnapshot2(Bitmap bitmap) {
        return mMPEngine.getSnapshot(bitmap);
    }

    /**
     * Sets the playback speed; values outside 0.5..2 play at normal speed.
     */
    @Override
    public void setPlaybackSpeed2(float speedMode) {
        mPlaybackSpeed = speedMode;
        // mPlaybackSpeed keeps the value as passed. Example: 3.0 is stored, but the engine plays
        // at 1.0.
        if (speedMode < 0.5f || speedMode > 2f) {
            speedMode = 1f;
        }
        mMPEngine.setPlaybackSpeed(speedMode);
    }

    /**
     * Sets the network timeouts.
     *
     * @param milliseconds timeout value in milliseconds
     */
    @Override
    public void setSeekTarget(long milliseconds) {
        this.mTimeOut = milliseconds;
        applyTimeouts(milliseconds);
    }

    private void applyTimeouts(long milliseconds) {
        // All three network timeouts get the same value times 1000. Example: 5000 ms becomes
        // 5000000.
        setLongOption(OPT_CATEGORY_FORMAT, "connect_timeout", milliseconds * 1000);
        setLongOption(OPT_CATEGORY_FORMAT, "timeout", milliseconds * 1000);
        setLongOption(OPT_CATEGORY_FORMAT, "rw_timeout", milliseconds * 1000);
    }

    /**
     * To get the real time statistics of the stream parameters.
     */
    @Override
    public NEMediaRealTimeInfo getRealTimeInfo() {
        NEMediaRealTimeInfo realTimeInfo = new NEMediaRealTimeInfo();

        // Before the first statistics tick, the result keeps the values it was constructed with.
        if (mStatistics != null) {
            realTimeInfo.videoReceiveBitRate = mStatistics.videoReceiveBitRate;
            realTimeInfo.audioReceiveBitrate = mStatistics.audioReceiveBitrate;

            realTimeInfo.videoReceiveFrameRate = mStatistics.videoReceiveFrameRate;
            realTimeInfo.videoDecodeFrameRate = mStatistics.videoDecodeFrameRate;
            realTimeInfo.videoPlayFrameRate = mStatistics.videoPlayFrameRate;

            realTimeInfo.videoCacheDuration = mStatistics.videoCacheDuration;
            realTimeInfo.audioCacheDuration = mStatistics.audioCacheDuration;

            realTimeInfo.videoCacheBytes = mStatistics.videoCacheBytes;
            realTimeInfo.audioCacheBytes = mStatistics.audioCacheBytes;

            realTimeInfo.avPtsDiff = mStatistics.avPtsDiff;
        }

        return realTimeInfo;
    }

    /**
     * get current position not adjusted by the engine.
     */
    @Override
    public long getCurrentSeiPosition2() {
        return mMPEngine.getCurrentNonAdjustPosition();
    }

    /**
     * get current SEI timestamp in milliseconds.
     */
    @Override
    public long getCurrentNonAdjustPosition2() {
        return mMPEngine.getCurrentSeiPosition();
    }

    /**
     * Check whether the player is playing.
     *
     * @return true if currently playing, false otherwise
     */
    @Override
    public boolean isPlaying2() {
        boolean isPlaying = mMPEngine.isPlay();
        return isPlaying;
    }

    /**
     * Set the loop count.
     */
    @Override
    public void setBufferStrategy2(int bufferStrategy) {
        mLoopCount = bufferStrategy;
        setLongOption(OPT_CATEGORY_PLAYER, "loop", this.mLoopCount);
    }

    /**
     * Enable or disable accurate seeking.
     *
     * @param accurate true: enable. false: disable
     */
    @Override
    public void setAutoPlay(boolean accurate) {
        mAccurateSeek = accurate;
        setLongOption(OPT_CATEGORY_PLAYER, "enable-accurate-seek", this.mAccurateSeek ? 1 : 0);
    }

    /**
     * Sets the log level of the engine.
     */
    @Override
    public void setScaleMode(int mode) {
        mLogLevel = mode;
        mMPEngine.setLogLevel(mLogLevel);
    }

    /**
     * Get real time player info.
     */
    @Override
    public PlayerStats getPlayerInfo() {
    	return mPlayerStats;
    }

    /**
     * Sets the player whose clock this player follows.
     *
     * @param me The player to sync with.
     */
    @Override
    public void setEventListener(PlayerApi me) {
        PlayerLog.info(logTag, "syncClockTo " + me);
        // Only another MediaPlayerCore can be a target; anything else is ignored without notice.
        // The target is held weakly and gets SEI timestamps enabled, since setLooping routes to
        // setEnableSeiTimestamp.
        if ((me != null) && (me instanceof MediaPlayerCore)) {
            this.syncClockTarget = new WeakReference<>((MediaPlayerCore) me);
            me.setLooping(true);
        }
    }

    /**
     * Cancelling the shared timer stops the statistics, buffer-size and jitter tasks together.
     */
    private void cancelStatisticsTimer() {
        if (mPlaybackTimer != null) {
            mPlaybackTimer.cancel();
            mPlaybackTimer = null;
        }
    }

    /**
     * Register a callback to be invoked with the http code and headers of a response.
     *
     * @param listener the callback that will be run
     */
    @Override
    public void setInfoListener(InfoListener listener) {
        httpResponseListener = listener;
    }

    /**
     * Register a callback to be invoked when the player is prepared to play
     *
     * @param listener the callback that will be run
     */
    @Override
    public void setStartListener(StartListener listener) {
        prepareListener = listener;
    }

    /**
     * Register a callback to be invoked when a media source has completed playback .
     *
     * @param listener the callback that will be run
     */
    @Override
    public void setCompletionListener(CompletionListener listener) {
        completionListener = listener;
    }

    /**
     * Register a callback to be invoked when the status of a network stream's buffer has changed.
     *
     * @param listener the callback that will be run.
     */
    @Override
    public void setBufferStatusListener(BufferStatusListener listener) {
        bufferingListener = listener;
    }

    /**
     * Register a callback to be invoked when a seek operation has been completed.
     *
     * @param listener the callback that will be run
     */
    @Override
    public void setStopListener(StopListener listener) {
        seekCompleteListener = listener;
    }

    /**
     * Register a callback to be invoked when the stream's size has changed.
     *
     * @param listener the callback that will be run
     */
    @Override
    public void setVideoSizeListener(VideoSizeListener listener) {
        videoSizeListener = listener;
    }

    /**
     * Register a callback to be invoked when an error has happened during an asynchronous operation.
     *
     * @param listener the callback that will be run
     */
    @Override
    public void setErrorListener(ErrorListener listener) {
        errorListener = listener;
    }

    /**
     * Register a callback to be invoked when an buffer event has happened during an asynchronous operation.
     *
     * @param listener the callback that will be run
     */
    @Override
    public void setBufferListener(BufferListener listener) {
        errorFilter = listener;
    }

    /**
     * Register a callback to be invoked when a subtitle is shown or hidden.
     *
     * @param listener the callback that will be run
     */
    @Override
    public void setStateListener(StateListener listener) {
        subtitleChangeListener = listener;
    }

    /**
     * Register a callback to be invoked with subtitle data.
     *
     * @param listener the callback that will be run
     */
    @Override
    public void setSubtitleListener(SubtitleListener listener) {
        trackListener = listener;
    }

    /**
     * Register a callback to be invoked when the first frame has been rendered.
     *
     * @param listener the callback that will be run
     */
    @Override
    public void setPreparedListener(PreparedListener listener) {
        preparedListener = listener;
    }

    /**
     * Register a refer callback to be invoked will notify every video frame.
     *
     * @param listener the callback that will be run
     */
    @Override
    public void setVideoRawCallback(int type, VideoRawCallback listener) {
        videoRawDataListener = listener;

        // A null listener only drops Java delivery. The native registration made earlier stays in
        // place.
        if (videoRawDataListener != null) {
            mMPEngine.registerGetVideoRawDataCB(type);
        }
    }

    /**
     * Register a refer callback to be invoked will notify every audio frame.
     *
     * @param listener the callback that will be run
     */
    @Override
    public void setAudioRawCallback(int count, int SampleRate, AudioRawCallback listener) {
        audioRawDataListener = listener;
        if (audioRawDataListener != null) {
            mMPEngine.setAudioRawDataCallbackParams(count, SampleRate);
            mMPEngine.registerGetAudioRawDataCB();
        }
    }

    /**
     * Register a refer callback  will notify the real time stats info of the playback.
     *
     * @param listener the callback that will be run
     */
    @Override
    public void setStatisticsListener(StatisticsListener listener) {
        statisticsListener = listener;
    }

    protected final void notifyPlaybackComplete() {
        if (completionListener != null)
            completionListener.onCompletion();
    }

    protected final void notifyVideoSize(int width, int height, int sar_num, int sar_den) {
        if (videoSizeListener != null)
            videoSizeListener.onVideoSizeChanged(width, height, sar_num, sar_den);
    }

    protected final boolean shouldHandleError(int type, int code) {
        return errorFilter != null && errorFilter.onBufferEvent(type, code);
    }

    protected final void notifySubtitle(boolean Show, int id, String Subtitle) {
        if (subtitleChangeListener != null) {
            subtitleChangeListener.onState(Show, id, Subtitle);
        }
    }
    @Override
    public String selectCodec(NEMediaPlayerEngine mp, String mime, int profile, int level) {
        // Requests from an engine that has been replaced get no codec.
        if (mp != this.mMPEngine)
            return null;

        CodecSelector selector = codecSelector;
        if (selector == null)
            selector = DefaultCodecSelector.DEFAULT;
        return selector.selectCodec(mime, profile, level);
    }

    /**
     * Handles http responses and segment url requests from the engine.
     */
    @Override
    public boolean onNativeInvoke2(NEMediaPlayerEngine mp, int what, Bundle args) {
        PlayerLog.info(logTag, String.format(Locale.US, "onNativeInvoke, what -> %d", what));

        if (mp != this.mMPEngine)
            return false;

        // intercept
        NativeInterceptor interceptor = nativeInterceptor;

        // An interceptor returning true consumes every native request, including segment URL
        // requests, without handling it.
        if (interceptor != null) {
            boolean shouldInterrupt = interceptor.shouldIntercept();
            if (shouldInterrupt) {
                return true;
            }
        }

        switch (what) {
        case 2:
            args.getString("url");
            int http_code = args.getInt("http_code");
            String response = args.getString("headers");
            InfoListener infoListener = httpResponseListener;
            if (infoListener != null)
                infoListener.onInfo(http_code, response);
            return true;


        case 0x20007: // segment url request
            SegmentUrlProvider provider = segmentUrlProvider;
            if (provider == null)
                return false;

            // A missing segment_index reads as -1 and fails here. Both this and a null URL throw
            // back into the engine callback rather than returning false.
            int segment_index = args.getInt("segment_index", -1);
            if (segment_index < 0)
                throw new InvalidParameterException("onNativeInvoke(invalid segment index)");

            String url = provider.getSegmentUrl();
            if (url == null) {
                throw new RuntimeException(new IOException("onNativeInvoke() = <NULL newUrl>"));
            }

            args.putString("url", url);
            return true;
        }

        return false;
    }

    @Override
    public void onAudioRawData(NEMediaPlayerEngine mp, byte[] audioRawData, int audioRawLength, int audioRawSampleRate, int audioRawChannel) {
        if (mp != this.mMPEngine)
            return;

        AudioRawCallback listener = this.audioRawDataListener;
        if (listener != null) {
            listener.onAudioRaw(audioRawLength, audioRawSampleRate, audioRawData, audioRawChannel);
        }
        return;
    }

    @Override
    public void onVideoRawData(NEMediaPlayerEngine mp, int type, byte[] videoRawData, int videoRawLength, int videoRawWidth, int[] videoRawSize) {
        if (mp != this.mMPEngine)
            return;

        VideoRawCallback listener = this.videoRawDataListener;
        if (listener != null) {
            listener.onVideoRaw(videoRawData, type, videoRawLength, videoRawWidth, videoRawSize);
        }
        return;
    }

    @Override
    public void onEvent(NEMediaPlayerEngine mp, int what, int arg1, int arg2, Object obj) {
        // Events from an engine that release2 has replaced are dropped here. Only the current
        // engine reaches the handler.
        if (mp != mMPEngine)
            return;

        // Info event 2 starts the engine directly on the calling thread, before the message is
        // queued for the looper.
        if (what == 200 && arg1 == 2)
        {
            mMPEngine.start();
        }

        // obtainMessage carries what, arg1, arg2 and obj unchanged, so handleMessage sees the
        // engine's codes as they came in.
        if (mEventHandler != null) {
            Message msg = mEventHandler.obtainMessage(what, arg1, arg2, obj);
            mEventHandler.sendMessage(msg);
        }
    }

    // reports an info event to the buffer listener on the event thread
    private void handler(final int cmd) {
        if (this.mEventHandler != null) {
            this.mEventHandler.post(new Runnable() {
                @Override
                public void run() {
                    shouldHandleError(cmd, 0);
                }
            });
        }
    }
}
