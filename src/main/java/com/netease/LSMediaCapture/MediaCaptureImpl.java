/*
 * Runs a live push session: it validates video settings and opens the camera preview, opens native
 * output, then starts encode, send and MP4-write threads picked by stream type and format.
 * Capture, encode and pipeline components call back through the listener methods, which flip busy
 * flags or post numbered messages to a static CallbackHandler; on its own HandlerThread, that
 * handler maps them to lsMessageHandler codes. Video streams need startPreview before
 * startLiveStreaming, and every start needs a successful initLiveStreaming. While streaming, a
 * one-second task pulls native statistics, detects stalled sending and uploads 60-sample batches,
 * and a ten-second task posts heartbeats. A stop runs off-thread and completes when message 3
 * reaches the handler.
 */
package com.netease.LSMediaCapture;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.netease.LSMediaCapture.Proxy.GslbOutParam;
import com.netease.LSMediaCapture.http.GslbEndpoints;
import com.netease.LSMediaCapture.muxer.MediaMuxerCore;
import com.netease.LSMediaCapture.serverCmd.ServerCmdHandler;
import com.netease.LSMediaCapture.util.string.StringUtil;
import com.netease.LSMediaCapture.util.sys.AndroidDeviceUtil;
import com.netease.LSMediaCapture.video.ResolutionChange;
import com.netease.LSMediaCapture.video.VideoCaptureManager;
import com.netease.vcloud.video.render.NeteaseView;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * One object implements every listener, so callbacks from capture, encode and send threads all
 * write its fields. Six fields are volatile, and the camera state is also guarded by cameraLock.
 */
public final class MediaCaptureImpl implements VideoCaptureListener, VideoEncodeListener, ShortLoopCallback, LongLoopCallback, AudioCaptureListener, AudioEncodeListener, ShortPollCallback, com.netease.LSMediaCapture.LongPollCallback, ResolutionChange, EncodeThreadListener, PipelineListener {
    /**
     * Handed to the audio capture thread by startAudioLiveStream and set to null by
     * stopAudioLiveStream, so it has to be assigned again before each new audio stream.
     */
    lsAudioCaptureCallback audioCaptureCallback;
    private String outputFile;
    /**
     * Static, so the handler of the most recently constructed instance receives every sendMessage
     * call. It is set to null during final teardown in case 3, after which sendMessage drops
     * everything.
     */
    static CallbackHandler messageHandler;
    /**
     * This array, the ones through setVideoResolutions and the ones after staticsData are 60-slot
     * sample buffers. initLiveStreaming allocates them once, and recordSample fills one slot per
     * tick at statsIndex.
     */
    private int[] totalAvKbps;
    private long[] camCbTime;
    private int[] videoPreTime;
    private int[] videoEncTime;
    private int[] videoSendTime;
    private int[] audioPreTime;
    private int[] audioEncTime;
    private int[] audioSendTime;
    private int[] appUpstream;
    private int[] appDownstream;
    private int[] phoneUpstream;
    private int[] phonePower;
    private int[] writeFrameTime;
    private String[] realVideoResolutions;
    private String[] setVideoResolutions;
    /**
     * Replaced by startLiveStreaming and stopped by stopStaticTask, which also runs when a URL
     * error reaches the handler.
     */
    private Timer staticsTimer;
    private TimerTask staticsTask;
    /**
     * Exists only for formats other than MP4; stopped by stopHeartbeatTask.
     */
    private Timer heartbeatTimer;
    private TimerTask heartbeatTask;
    /**
     * Next slot to write in the sample buffers. It wraps to 0 when slot 59 is filled and the batch
     * is uploaded, and startLiveStreaming and stopSendStaticsLog reset it.
     */
    private int statsIndex;
    VideoEncodeThread videoEncodeThread;
    AudioEncodeThread audioEncodeThread;
    CloseHeartbeatHolder closeHeartbeatSender;
    ShortLoopThread videoSendThread;
    ShortPollThread audioSendThread;
    private LongLoopThread videoWriteThread;
    private LongPollThread audioWriteThread;
    /**
     * Holds 23 ints that native GetStaticsData fills on each statistics tick. StatisticsTask
     * overwrites index 22 with the value at index 18 before recordSample reads the array.
     */
    private int[] staticsData;
    private long[] printTimes;
    private int[] realVideoFps;
    private int[] realVideoKbps;
    private int[] setVideoFps;
    private int[] setVideoKbps;
    private int[] audioEncodeKbps;
    private int[] videoSendKbps;
    private int[] audioSendKbps;
    String pushUrl;
    AudioCaptureThread audioRecordThread;
    AudioPlayer backgroundPlayer;
    MediaMuxerCore muxer;
    /**
     * QoS values passed in this order to VideoEncodeImpl.configure by startVideoLiveStream.
     * qosDownCount is forced to 0 there when QoS is off and keeps that value afterwards.
     */
    int qosLevel = 1;
    int qosMaxValue = 300;
    int qosBadCount = 8;
    int qosWindow = 200;
    int qosStepCount = 4;
    int qosCooldown = 100;
    int qosSteps = 2;
    int qosIntervalFrames = 30;
    int qosUpCount = 2;
    int qosDownCount = 2;
    int qosThreshold = 50;
    private final int audioBitRate = 64000;
    private final int audioSampleRate = 44100;
    private final int audioBitsPerSample = 16;
    private final int audioChannelCount = 2;
    private final int audioFlags = 0;
    /**
     * Defaults to SDK. With SDK, startVideoLiveStream requires a capture manager and hands it the
     * encoder. CustomAV makes both custom-source checks true.
     */
    lsMediaCapture.SourceType sourceType;
    /**
     * Read only by case 3 of CallbackHandler. Together with uninitOnStop it decides whether a
     * finished stop ends in full teardown, a muxer release only, or neither.
     */
    boolean streamInitialized;
    boolean uninitOnStop;
    /**
     * Busy flags are set and cleared by paired listener callbacks around work on other threads.
     * StopWaitTask polls the ones its format needs every 100 ms before it reports the stop as
     * finished.
     */
    private boolean cameraBusy;
    private boolean audioBusy;
    private boolean watermarkBusy;
    private boolean audioEncodeBusy;
    private boolean encoderBusy;
    private boolean muxerBusy;
    private boolean mixAudioBusy;
    private boolean screenBusy;
    /**
     * Set by onConnected and cleared by onClosed. Every branch of StopWaitTask waits for it to
     * clear.
     */
    private volatile boolean audioCapturing;
    /**
     * Cases 1 and 2 of CallbackHandler start ReleaseOutputThread only when both release flags are
     * true and totalRelease is false. Each path that starts the thread clears both flags first, so
     * one pair of flags yields one release.
     */
    boolean videoReleased;
    boolean audioReleased;
    /**
     * Set by resetOutputAudioRecord once output is released and cleared by initLiveStreaming. It
     * switches case 3 from starting a release to finishing the stop.
     */
    volatile boolean totalRelease;
    /**
     * Rejects overlapping stopLiveStreaming requests. It is cleared only in the finishing path of
     * case 3.
     */
    private volatile boolean stopping;
    boolean audioStarted;
    boolean videoStarted;
    /**
     * StatisticsTask clears it with each bad-network warning and sets it again on the next tick
     * that sees data sent. HeartbeatTask sends nothing while it is false.
     */
    private boolean dataSendOk;
    /**
     * When set, the finishing case 3 re-inits and restarts streaming instead of tearing down, then
     * clears the flag. pauseAudioEncode also does nothing while it is set.
     */
    boolean restarting;
    /**
     * The recording flags count as activity in StatisticsTask's stall check even when the encoder
     * rates read zero.
     */
    boolean videoRecording;
    private boolean audioRecording;
    /**
     * Set only by a successful initLiveStreaming. startLiveStreaming refuses to run without it and
     * posts message 7.
     */
    private boolean liveInitialized;
    /**
     * Each flag is set by its stream's ready callback, onVideoInit or onResumePipeline. For AV,
     * whichever callback finds the other flag already set posts message 21.
     */
    volatile boolean videoLiveReady;
    volatile boolean audioLiveReady;
    /**
     * Counts consecutive silent ticks since the last bad-network warning and goes back to 0 after
     * each warning.
     */
    private int noSendCount = 0;
    private Statistics statistics = null;
    private boolean rtmpUrlError = false;
    /**
     * Camera states are 0 idle, 1 opening, 2 running and 3 stopped. cameraState moves between them
     * only under cameraLock.
     */
    private final int stateIdle;
    private final int stateOpening;
    private final int stateRunning;
    private final int stateStopped;
    /**
     * Written under cameraLock by startPreview (opening), onStop6 (running) and onPause (stopped).
     * startLiveStreaming reads it under the same lock.
     */
    volatile int cameraState;
    /**
     * Monitor for cameraState. startLiveStreaming waits on it while the camera opens, and onStop6
     * and onPause notify it.
     */
    final Object cameraLock;
    private final int minApiLevel;
    private final int statsBufferSize;
    /**
     * Counts silent seconds toward the 30-second limit that posts message 11. The bad-network
     * warnings don't reset it; only a healthy tick or that message does.
     */
    private int noSendSeconds;
    boolean hasAudioPending;
    /**
     * 0 at first, 1 after a logged success and 2 after a logged failure, so onLoop2 logs only when
     * the outcome changes.
     */
    private int videoSendState;
    /**
     * Counts logged changes, successes and failures alike. Logging stops after 10, and
     * stopVideoLiveStream resets the count to 0.
     */
    int videoSendErrorCount;
    int audioSendErrorCount;
    private int audioSendState;
    /**
     * App callback that receives the translated codes. It is set to null at final teardown, after
     * which CallbackHandler forwards nothing.
     */
    lsMessageHandler messageCallback;
    private Context appContext;
    VideoCaptureManager videoManager;
    /**
     * Location used for connect statistics. initLiveStreaming asks deviceUtil for one when this is
     * null, and 0.0 is reported when none is known.
     */
    Location lastLocation;
    AndroidDeviceUtil deviceUtil;
    /**
     * Its looper runs CallbackHandler, so app callbacks arrive on this thread rather than on the
     * thread that raised the event.
     */
    HandlerThread callbackThread;
    /**
     * Created, together with the sample buffers, by the first initLiveStreaming and reused by
     * every later session.
     */
    StatsLogger statisticsReporter;
    /**
     * Built once on the first initLiveStreaming from pushUrl and that call's session id. Later
     * sessions keep those values.
     */
    PushConfig heartbeatInfo;
    VideoEncodeImpl videoEncoder;
    GslbOutParam.SourceType streamSourceType;
    /**
     * Must be set before initLiveStreaming and the start and stop methods, which use it without a
     * null check.
     */
    lsMediaCapture.LiveStreamingPara liveStreamingPara;
    lsMediaCapture.VideoPara videoPara;
    /**
     * Path that startMuxer gives to the muxer's init.
     */
    String outputPath;

    /**
     * Leaves every flag false except dataSendOk and puts the camera in the idle state. It then
     * starts the callback thread and a LocationThread that receives this instance. The static
     * messageHandler is replaced, so the newest instance owns message delivery.
     */
    MediaCaptureImpl(lsMessageHandler messageCallback, Context appContext) {
        this.sourceType = lsMediaCapture.SourceType.SDK;
        this.streamInitialized = false;
        this.uninitOnStop = false;
        this.cameraBusy = false;
        this.audioBusy = false;
        this.watermarkBusy = false;
        this.audioEncodeBusy = false;
        this.encoderBusy = false;
        this.muxerBusy = false;
        this.mixAudioBusy = false;
        this.screenBusy = false;
        this.audioCapturing = false;
        this.videoReleased = false;
        this.audioReleased = false;
        this.totalRelease = false;
        this.stopping = false;
        this.audioStarted = false;
        this.videoStarted = false;
        this.dataSendOk = true;
        this.restarting = false;
        this.videoRecording = false;
        this.audioRecording = false;
        this.liveInitialized = false;
        this.videoLiveReady = false;
        this.audioLiveReady = false;
        this.stateIdle = 0;
        this.stateOpening = 1;
        this.stateRunning = 2;
        this.stateStopped = 3;
        this.cameraState = this.stateIdle;
        this.cameraLock = new Object();
        this.minApiLevel = 23;
        this.statsBufferSize = 60;
        this.noSendSeconds = 0;
        this.hasAudioPending = false;
        this.videoSendState = 0;
        this.videoSendErrorCount = 0;
        this.audioSendErrorCount = 0;
        this.audioSendState = 0;
        this.messageCallback = messageCallback;
        this.appContext = appContext;
        this.deviceUtil = new AndroidDeviceUtil(appContext);
        // Priority 10 is the android.os.Process background level.
        this.callbackThread = new HandlerThread("Native_callback_thread", 10);
        this.callbackThread.start();
        // The handler runs on the callback thread's looper, whatever thread constructs this.
        messageHandler = new CallbackHandler(this.callbackThread.getLooper());
        LocationThread locationThread = new LocationThread(this);
        locationThread.start();
    }

    /**
     * QoS resolution callback. The larger side becomes the width, so change(720, 1280, ...)
     * continues with 1280x720. The framerate argument is used only when there is no videoPara;
     * otherwise the current fps is kept. changeVideoFormat then rounds the size to multiples of 4
     * but applies no range check.
     */
    @Override
    public final void change(int width, int height, int bitrate, int framerate) {
        // 保证宽为较大的一边
        if(width < height) {
            int larger = height;
            height = width;
            width = larger;
        }

        lsLogUtil.instance().i("lsMediaCaptureImpl", "QOS change resolution width: " + width + " height: " + height + " bitrate: " + bitrate + " framerate: " + framerate);
        lsMediaCapture.VideoPara para = new lsMediaCapture.VideoPara();
        para.setWidth(width);
        para.setHeight(height);
        para.setBitrate(bitrate);
        if(this.videoPara != null) {
            para.setFps(this.videoPara.getFps());
        } else {
            para.setFps(framerate);
        }

        this.changeVideoFormat(para);
    }

    /**
     * Copies the latest native statistics into slot statsIndex of each buffer. On the 60th sample
     * it builds one JSON report from all buffers and posts it synchronously through the reporter.
     * The buffers from initLiveStreaming and staticsData from startLiveStreaming must already
     * exist. It returns true on every path.
     */
    private boolean recordSample() {
        // 记录时间戳
        this.printTimes[this.statsIndex] = System.currentTimeMillis();
        
        // 记录帧率和码率信息
        this.realVideoFps[this.statsIndex] = this.staticsData[0];
        this.realVideoKbps[this.statsIndex] = this.staticsData[1];
        this.setVideoFps[this.statsIndex] = this.staticsData[4];
        this.setVideoKbps[this.statsIndex] = this.staticsData[5];
        this.audioEncodeKbps[this.statsIndex] = this.staticsData[8];
        this.videoSendKbps[this.statsIndex] = this.staticsData[9];
        this.audioSendKbps[this.statsIndex] = this.staticsData[10];
        this.totalAvKbps[this.statsIndex] = this.staticsData[11];
        
        // 记录相机回调时间
        if(this.videoManager != null) {
            // Camera callback time is recorded as 0 when no capture manager exists.
            this.camCbTime[this.statsIndex] = (long)this.videoManager.getCameraCallbackTime();
        } else {
            this.camCbTime[this.statsIndex] = 0L;
        }
        
        // 记录视频处理时间
        this.videoPreTime[this.statsIndex] = this.staticsData[12];
        this.videoEncTime[this.statsIndex] = this.staticsData[13];
        this.videoSendTime[this.statsIndex] = this.staticsData[14];
        
        // 记录音频处理时间
        this.audioPreTime[this.statsIndex] = this.staticsData[15];
        this.audioEncTime[this.statsIndex] = this.staticsData[16];
        this.audioSendTime[this.statsIndex] = this.staticsData[17];
        
        // 记录其他统计信息
        this.phonePower[this.statsIndex] = this.staticsData[21];
        this.writeFrameTime[this.statsIndex] = this.staticsData[22];

        // 记录分辨率信息
        int width = 0;
        int height = 0;
        // Resolutions are stored as text such as 1280x720. real_v_resolution takes videoPara's
        // size and set_v_resolution takes the manager's capture size; each is 0x0 when its source
        // is null.
        if(this.videoPara != null) {
            width = this.videoPara.getWidth();
            height = this.videoPara.getHeight();
        }

        int captureWidth = 0;
        int captureHeight = 0;
        if(this.videoManager != null) {
            captureWidth = this.videoManager.captureWidth;
            captureHeight = this.videoManager.captureHeight;
        }

        this.realVideoResolutions[this.statsIndex] = width + "x" + height;
        this.setVideoResolutions[this.statsIndex] = captureWidth + "x" + captureHeight;
        
        // 更新索引并检查是否需要发送
        ++this.statsIndex;
        // With one statistics tick per second, this fires about once a minute: ticks fill slots 0
        // to 59, and the 60th increment triggers the upload.
        if(this.statsIndex == 60) {
            this.statsIndex = 0;
            // 发送统计数据
            StatsLogger reporter = this.statisticsReporter;
            if(reporter != null) {
                try {
                    JSONObject object = new JSONObject();
                    // The reporter supplies the fields shared with its other reports; everything
                    // added after this is specific to the batch.
                    reporter.putCommonFields(object);
                    if(reporter.reportEnabled) {
                        lsLogUtil.instance().i("lsStaticsLog", "start send statics log deviceID: " + reporter.deviceId + " sessionID: " + reporter.sessionId);
                    }

                    object.put("connectStats", 0);
                    object.put("real_v_resolution", StatsLogger.formatArray(this.realVideoResolutions));
                    object.put("set_v_resolution", StatsLogger.formatArray(this.setVideoResolutions));
                    // hardware and filter are sent as the strings true or false, taken from the
                    // reporter's enabled and pending flags.
                    object.put("hardware", reporter.enabled ? "true" : "false");
                    object.put("filter", !reporter.pending ? "false" : "true");
                    object.put("print_time", StatsLogger.formatArray(this.printTimes));
                    object.put("real_v_fps", StatsLogger.formatArray(this.realVideoFps));
                    object.put("real_v_kbps", StatsLogger.formatArray(this.realVideoKbps));
                    object.put("set_v_fps", StatsLogger.formatArray(this.setVideoFps));
                    object.put("set_v_kbps", StatsLogger.formatArray(this.setVideoKbps));
                    object.put("real_a_kbps", StatsLogger.formatArray(this.audioEncodeKbps));
                    object.put("video_send_kbps", StatsLogger.formatArray(this.videoSendKbps));
                    lsLogUtil.instance().i("lsStaticsLog", "video_send_kbps: " + object.getString("video_send_kbps"));
                    object.put("audio_send_kbps", StatsLogger.formatArray(this.audioSendKbps));
                    lsLogUtil.instance().i("lsStaticsLog", "audio_send_kbps: " + object.getString("audio_send_kbps"));
                    object.put("total_av_kbps", StatsLogger.formatArray(this.totalAvKbps));
                    object.put("cam_cb_time", StatsLogger.formatArray(this.camCbTime));
                    object.put("v_pre_time", StatsLogger.formatArray(this.videoPreTime));
                    object.put("v_enc_time", StatsLogger.formatArray(this.videoEncTime));
                    object.put("v_send_time", StatsLogger.formatArray(this.videoSendTime));
                    object.put("a_pre_time", StatsLogger.formatArray(this.audioPreTime));
                    object.put("a_enc_time", StatsLogger.formatArray(this.audioEncTime));
                    object.put("a_send_time", StatsLogger.formatArray(this.audioSendTime));
                    object.put("app_upstream", StatsLogger.formatArray(this.appUpstream));
                    object.put("app_downstream", StatsLogger.formatArray(this.appDownstream));
                    object.put("phone_upstream", StatsLogger.formatArray(this.phoneUpstream));
                    object.put("phone_power", StatsLogger.formatArray(this.phonePower));
                    object.put("write_frame_time", StatsLogger.formatArray(this.writeFrameTime));
                    // postLogToCurrent blocks the statistics timer thread. java.util.Timer runs its tasks
                    // one at a time on one thread, so later ticks are delayed while it runs.
                    // print_time keeps the real time of each sample.
                    String response = reporter.postLogToCurrent(object.toString());
                    // A null response only leads to a failure log line; onSendFinished is not
                    // called in that case.
                    if(response != null) {
                        JSONObject responseObject = new JSONObject(response);
                        // 服务器可下发新的上报间隔
                        if(responseObject.has("interval")) {
                            // The cast throws ClassCastException for an interval that is not an
                            // Integer. The catch below then treats the send as failed.
                            reporter.retryLimit = (Integer)responseObject.get("interval");
                            // reportLimit follows retryLimit, so both end up equal to the server's
                            // interval.
                            if(reporter.retryLimit != reporter.reportLimit) {
                                reporter.reportLimit = reporter.retryLimit;
                            }
                        }

                        if(reporter.reportEnabled) {
                            lsLogUtil.instance().i("lsStaticsLog", "send statics log success");
                        }

                        reporter.onSendFinished(true);
                    } else if(reporter.reportEnabled) {
                        lsLogUtil.instance().e("lsStaticsLog", "send statics log failed");
                    }
                } catch (Exception e) {
                    // Any failure while building the JSON, posting it or parsing the reply reports
                    // onSendFinished(false).
                    reporter.onSendFinished(false);
                    if(reporter.reportEnabled) {
                        lsLogUtil.instance().e("lsStaticsLog", "send statics log failed", e);
                    }
                }

                // Cleared after every attempt, success or failure, so progress lines are only
                // logged while reportEnabled is set again before a later upload.
                reporter.reportEnabled = false;
            }

        }

        return true;
    }

    /**
     * Stores para, accepts width 352 to 1920, height 180 to 1080, fps 6 to 30 (5 itself is
     * rejected) and a positive bitrate, then rounds the size up to multiples of 4 and starts the
     * camera. The check runs on the unrounded values; rounding can't leave the range because both
     * maxima are multiples of 4. startCapture returns before the camera is open, and the outcome
     * arrives later through onStop6 or onPause. A null or rejected para goes through onPause,
     * which marks the camera stopped and reports Video Preview Error.
     */
    final void startPreview(NeteaseView renderView, boolean frontCamera, boolean useFilter, lsMediaCapture.VideoPara para) {
        // 检查参数有效性
        if(para == null) {
            lsLogUtil.instance().e("lsMediaCaptureImpl", "startPreview failed because videoPara == null");
            this.onPause();
        } else {
            // 设置视频参数
            this.videoPara = para;
            // videoPara was stored before validation, so a rejected para still replaces the
            // previous one, and an accepted one keeps its unrounded size.
            int width = para.getWidth();
            int height = para.getHeight();
            int fps = para.getFps();
            int bitrate = para.getBitrate();
            
            // 检查分辨率和帧率是否有效
            if(width >= 352 && width <= 1920 && 
               height >= 180 && height <= 1080 && 
               fps > 5 && fps <= 30 && 
               bitrate > 0) {
                
                // 调整分辨率为4的倍数
                int[] adjustedSize = adjustSize(width, height);
                width = adjustedSize[0];
                height = adjustedSize[1];

                // 创建视频管理器并设置参数
                this.videoManager = new VideoCaptureManager(this.appContext, useFilter, frontCamera);
                // A new manager is created on every call. This object becomes its capture
                // listener, so camera open results come back through onStop6 or onPause.
                this.videoManager.captureListener = this;
                lsLogUtil.instance().i("VideoManager", "setRenderView ");
                this.videoManager.renderView = renderView;

                // 更新相机状态
                synchronized(this.cameraLock) {
                    // Opening is set before startCapture, so a startLiveStreaming call that races
                    // the open waits instead of failing.
                    this.cameraState = this.stateOpening;
                }

                // 启动视频采集
                this.videoManager.startCapture(width, height, fps);
            } else {
                lsLogUtil.instance().e("lsMediaCaptureImpl", "startPreview failed because videoPara illegal");
                this.onPause();
            }
        }
    }
    
    /**
     * 调整视频尺寸为4的倍数
     * @param width 宽度
     * @param height 高度
     * @return 调整后的尺寸数组 {width, height}
     */
    private static int[] adjustSize(int width, int height) {
        // Sides are rounded up, never down: 354x200 becomes 356x200 because 354 % 4 = 2 and 354 +
        // 4 - 2 = 356. 1918x1078 becomes 1920x1080, and exact multiples are returned unchanged.
        int[] size = new int[2]; // 用于存储调整后的分辨率
        int widthRemainder = width % 4;    // 计算宽度除以4的余数
        
        // 如果宽度不是4的倍数，进行调整
        if (widthRemainder != 0) {
            lsLogUtil.instance().w("lsMediaCaptureImpl", 
                "startPreview width:" + width + " is not multiple of 4 so reSet");
            width = width + 4 - widthRemainder;
            lsLogUtil.instance().w("lsMediaCaptureImpl", 
                "startPreview reSet width:" + width);
        }

        int heightRemainder = height % 4;  // 计算高度除以4的余数
        
        // 如果高度不是4的倍数，进行调整
        if (heightRemainder != 0) {
            lsLogUtil.instance().w("lsMediaCaptureImpl", 
                "startPreview height:" + height + " is not multiple of 4 so reSet");
            height = height + 4 - heightRemainder;
            lsLogUtil.instance().w("lsMediaCaptureImpl", 
                "startPreview reSet height:" + height);
        }

        // 返回调整后的分辨率
        size[0] = width;
        size[1] = height;
        return size;
    }

    /**
     * Applies a new format to the running camera without the range checks of startPreview. The
     * muxer's video and audio are stopped and startMuxer re-runs init before the camera changes.
     * The camera is reconfigured only when a video manager with a capturer exists.
     */
    final void changeVideoFormat(lsMediaCapture.VideoPara para) {
        if(para == null) {
            lsLogUtil.instance().e("lsMediaCaptureImpl", "startPreview failed because videoPara == null");
            this.onPause();
        } else {
            // No range check is applied here. videoPara keeps the unrounded size, which startMuxer
            // reads, while only the camera receives the rounded size below.
            this.videoPara = para;
            int width = this.videoPara.getWidth();
            int remainder = width % 4;
            if(remainder != 0) {
                lsLogUtil.instance().w("lsMediaCaptureImpl", "startPreview width:" + width + " is not multiple of 4 so reSet");
                width = width + 4 - remainder;
                lsLogUtil.instance().w("lsMediaCaptureImpl", "startPreview reSet width:" + width);
            }

            int height = this.videoPara.getHeight();
            remainder = height % 4;
            if(remainder != 0) {
                lsLogUtil.instance().w("lsMediaCaptureImpl", "startPreview height:" + height + " is not multiple of 4 so reSet");
                height = height + 4 - remainder;
                lsLogUtil.instance().w("lsMediaCaptureImpl", "startPreview reSet height:" + height);
            }

            // Muxer video and audio are stopped before startMuxer inits it again. Without a muxer,
            // all three calls do nothing.
            this.stopVideoMux();
            this.stopAudioMux();
            this.startMuxer();
            VideoCaptureManager manager = this.videoManager;
            int fps = this.videoPara.getFps();
            // Without a capturer, only videoPara and the muxer change, and the camera keeps its
            // old format.
            if(manager != null && manager.capturer != null) {
                lsLogUtil.instance().w("VideoManager", "changeCaptureFormat width: " + width + " height: " + height + " framerate: " + fps);
                manager.capturer.changeCaptureFormat(width, height, fps);
                manager.updateCaptureSize(width, height, fps);
            }

        }
    }

    static int getPushSourceType(String url, boolean custom) {
        return custom?0:(!url.startsWith("rtmp://p") || !url.contains("live.cdn.example")?1:0);
    }

    /**
     * On first use, creates the statistics reporter with its buffers and the heartbeat data, then
     * asks native code to open output for pushUrl and logs the connect result. An empty or null
     * output string means failure: a failed connect log, message 4 (app code 0) and false. On
     * success the session is marked initialized, and the muxer starts when auto record is on. It
     * also clears totalRelease and the URL-error latch so the previous session's stop or error
     * doesn't carry over.
     */
    final boolean initLiveStreaming(String sessionId) {
        this.totalRelease = false;
        this.rtmpUrlError = false;
        String session = sessionId;
        // A null session id falls back to the device's session id.
        if(sessionId == null) {
            session = this.deviceUtil.getSessionID();
        }

        // Skipped on later calls, so the URL, endpoint, QoS flag and session recorded here stay
        // from the first session.
        if(this.statisticsReporter == null) {
            this.statisticsReporter = new StatsLogger();
            this.printTimes = new long[60];
            this.realVideoFps = new int[60];
            this.realVideoKbps = new int[60];
            this.setVideoFps = new int[60];
            this.setVideoKbps = new int[60];
            this.audioEncodeKbps = new int[60];
            this.videoSendKbps = new int[60];
            this.audioSendKbps = new int[60];
            this.totalAvKbps = new int[60];
            this.camCbTime = new long[60];
            this.videoPreTime = new int[60];
            this.videoEncTime = new int[60];
            this.videoSendTime = new int[60];
            this.audioPreTime = new int[60];
            this.audioEncTime = new int[60];
            this.audioSendTime = new int[60];
            this.appUpstream = new int[60];
            this.appDownstream = new int[60];
            this.phoneUpstream = new int[60];
            this.phonePower = new int[60];
            this.writeFrameTime = new int[60];
            this.realVideoResolutions = new String[60];
            this.setVideoResolutions = new String[60];
            StatsLogger reporter = this.statisticsReporter;
            reporter.listener = this;
            reporter.sourceEndpointIp = this.outputFile;
            reporter.cdnType = this.streamSourceType;
            reporter.isQos = this.liveStreamingPara.isQosOn();
            reporter = this.statisticsReporter;
            String url = this.pushUrl;
            String operators = this.deviceUtil.getOperators();
            String deviceId = this.deviceUtil.getDeviceID();
            String netWorkType = this.deviceUtil.getNetWorkType();
            VideoCaptureManager manager = this.videoManager;
            // The last argument is manager.useHardwareEncode, or false when no manager exists yet,
            // for example when this runs before startPreview.
            reporter.configure("v2.1.0", url, operators, deviceId, netWorkType, session, manager != null && manager.useHardwareEncode);
        }

        if(this.heartbeatInfo == null) {
            this.heartbeatInfo = new PushConfig();
            PushConfig config = this.heartbeatInfo;
            config.reporter = this;
            String url = this.pushUrl;
            String deviceId = this.deviceUtil.getDeviceID();
            config.streamUrl = url;
            config.sessionId = session;
            config.deviceId = deviceId;
        }

        long startTime = System.currentTimeMillis();
        // Native output is opened with the ordinals of the format and stream types. The returned
        // string also becomes the reporter's endpoint field.
        this.outputFile = lsMediaNative.InitOutMedia(this.pushUrl, this.liveStreamingPara.getFormatType().ordinal(), this.liveStreamingPara.getStreamType().ordinal(), 0);
        this.statisticsReporter.sourceEndpointIp = this.outputFile;
        double latitude = 0.0D;
        double longitude = 0.0D;
        // deviceUtil is asked only while no location is known. If it also returns null, 0.0/0.0 is
        // reported.
        if(this.lastLocation == null && this.deviceUtil != null) {
            this.lastLocation = this.deviceUtil.getCurrentLocation();
        }

        if(this.lastLocation != null) {
            latitude = this.lastLocation.getLatitude();
            longitude = this.lastLocation.getLongitude();
        }

        // StringUtil.isEmpty decides the outcome. Either way the connect log carries the start
        // time taken before the native call.
        if(StringUtil.isEmpty(this.outputFile)) {
            this.statisticsReporter.sendConnectStatsLog(false, startTime, latitude, longitude);
            sendMessage(4, "InitLiveStreaming Outfile Error");
            return false;
        } else {
            this.statisticsReporter.sendConnectStatsLog(true, startTime, latitude, longitude);
            this.liveInitialized = true;
            if(this.liveStreamingPara.isAutoRecord()) {
                this.startMuxer();
            }

            return true;
        }
    }

    /**
     * For any stream type other than AUDIO, the camera must be opening or running. Idle or stopped
     * posts message 7, and opening blocks this thread on cameraLock until onStop6 or onPause
     * notifies. It then starts the streams for the type, resets the statistics, and schedules a
     * one-second statistics timer. A ten-second heartbeat timer starts only when the format is not
     * MP4.
     */
    final void startLiveStreaming() {
        if(!this.liveInitialized) {
            sendMessage(7, "StartLiveStreaming Error because initLiveStreaming failed");
        } else {
            if(this.liveStreamingPara.getStreamType() != lsMediaCapture.StreamType.AUDIO) {
                synchronized(this.cameraLock) {
                    if(this.cameraState != this.stateIdle && this.cameraState != this.stateStopped) {
                        if(this.cameraState == this.stateOpening) {
                            try {
                                lsLogUtil.instance().i("lsMediaCaptureImpl", "StartLiveStreaming but camera not opened so wait");
                                // wait releases cameraLock so onStop6 or onPause can take it,
                                // change the state and notify. A single notify ends the wait.
                                this.cameraLock.wait();
                                lsLogUtil.instance().i("lsMediaCaptureImpl", "StartLiveStreaming  wait finished");
                                // After waking, only the running state lets the start continue;
                                // the stopped state set by onPause aborts with message 7.
                                if(this.cameraState != this.stateRunning) {
                                    sendMessage(7, "StartLiveStreaming Error because camera not opened");
                                    lsLogUtil.instance().w("lsMediaCaptureImpl", "StartLiveStreaming Error because camera not opened");
                                    return;
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        sendMessage(7, "StartLiveStreaming Error because camera not opened");
                        lsLogUtil.instance().w("lsMediaCaptureImpl", "StartLiveStreaming Error because camera not opened");
                        return;
                    }
                }
            }

            if(this.liveStreamingPara.getStreamType() == lsMediaCapture.StreamType.VIDEO) {
                this.startVideoLiveStream();
            } else if(this.liveStreamingPara.getStreamType() == lsMediaCapture.StreamType.AUDIO) {
                this.startAudioLiveStream();
            } else if(this.liveStreamingPara.getStreamType() == lsMediaCapture.StreamType.AV) {
                this.startVideoLiveStream();
                this.startAudioLiveStream();
            }

            // Fresh statistics objects on every start. StatisticsTask reads native data only once
            // statistics is non-null.
            this.staticsData = new int[23];
            this.statistics = new Statistics();
            boolean uploadEnabled = true;
            // MP4-only recording sends nothing, so it gets neither batch uploads nor heartbeats.
            // The statistics task still runs so that message 37 keeps flowing.
            if(this.liveStreamingPara.getFormatType() == lsMediaCapture.FormatType.MP4) {
                uploadEnabled = false;
            }

            // The previous timer is stopped first, so a restart never leaves two statistics tasks
            // ticking.
            this.stopStaticTask();
            this.statsIndex = 0;
            this.staticsTask = new StatisticsTask(uploadEnabled);
            this.staticsTimer = new Timer();
            // First tick after 1 s, then one every 1 s.
            this.staticsTimer.schedule(this.staticsTask, 1000L, 1000L);
            lsLogUtil.instance().i("lsMediaCaptureImpl", "start statics task");
            if(uploadEnabled) {
                this.stopHeartbeatTask();
                this.heartbeatTask = new HeartbeatTask();
                this.heartbeatTimer = new Timer();
                // First heartbeat at once, then one every 10 s.
                this.heartbeatTimer.schedule(this.heartbeatTask, 0L, 10000L);
                lsLogUtil.instance().i("lsMediaCaptureImpl", "start heartbeat task");
            }

        }
    }

    /**
     * Returns at once; the stop runs on a new StopStreamThread. The stopping flag rejects further
     * requests until case 3 of CallbackHandler finishes the stop.
     */
    final void stopLiveStreaming() {
        if(this.stopping) {
            lsLogUtil.instance().w("lsMediaCaptureImpl", "stopLiveStreaming is processing so cancel this request");
        } else {
            this.stopping = true;
            (new StopStreamThread(this, "stopLiveStreaming_thread")).start();
        }
    }

    /**
     * cancel is tried up to four times with a 500 ms sleep between tries, 1.5 s at most. The task
     * reference is then dropped whatever the outcome. Cancelling the Timer ends its thread but
     * does not interrupt a tick that is already running, such as a blocking upload.
     */
    final void stopStaticTask() {
        if(this.staticsTask != null) {
            int attempts = 0;
            while(!this.staticsTask.cancel()) {
                if(++attempts > 3) {
                    lsLogUtil.instance().e("lsMediaCaptureImpl", "stopStaticTask failed after 3 times");
                    break;
                }

                SystemClock.sleep(500L);
            }

            this.staticsTask = null;
        }

        if(this.staticsTimer != null) {
            this.staticsTimer.cancel();
            this.staticsTimer = null;
            lsLogUtil.instance().i("lsMediaCaptureImpl", "stop statics task");
        }

    }

    /**
     * Same retry scheme as stopStaticTask, applied to the heartbeat task and its timer.
     */
    final void stopHeartbeatTask() {
        if(this.heartbeatTask != null) {
            int attempts = 0;
            while(!this.heartbeatTask.cancel()) {
                if(++attempts > 3) {
                    lsLogUtil.instance().e("lsMediaCaptureImpl", "stopHeartBeatTask failed after 3 times");
                    break;
                }

                SystemClock.sleep(500L);
            }

            this.heartbeatTask = null;
        }

        if(this.heartbeatTimer != null) {
            this.heartbeatTimer.cancel();
            this.heartbeatTimer = null;
            lsLogUtil.instance().i("lsMediaCaptureImpl", "stop heartbeat task");
        }

    }

    /**
     * Fails with message 7 only when an SDK source has no capture manager; custom sources may run
     * without one. Threads are created only when absent, so repeated calls reuse running ones, but
     * a new VideoEncodeImpl is built on every call. The send thread is skipped for MP4-only, and
     * the MP4 writer needs a format other than RTMP plus auto record.
     */
    private boolean startVideoLiveStream() {
        lsLogUtil.instance().i("lsMediaCaptureImpl", "startVideoLiveStream");
        // Set before the failure check, so the heartbeat's started test can pass even when this
        // returns false.
        this.videoStarted = true;
        if(this.videoManager == null && this.sourceType == lsMediaCapture.SourceType.SDK) {
            sendMessage(7, "StartLiveStreaming Error");
            return false;
        } else {
            if(!this.liveStreamingPara.isQosOn()) {
                // Zero goes into configure below as the qosDownCount argument and stays in the
                // field for later starts.
                this.qosDownCount = 0;
            }

            if(this.videoEncodeThread == null) {
                lsLogUtil.instance().i("lsMediaCaptureImpl", "start VideoEncodeThread");
                int fps;
                // With no videoPara, the encode thread gets fps 0 and the encoder below is left
                // unconfigured.
                if(this.videoPara != null) {
                    fps = this.videoPara.getFps();
                } else {
                    fps = 0;
                }

                this.videoEncodeThread = new VideoEncodeThread(this, fps);
                this.videoEncodeThread.running = true;
                this.videoEncodeThread.start();
            }

            if(this.liveStreamingPara.getFormatType() != lsMediaCapture.FormatType.MP4 && this.videoSendThread == null) {
                lsLogUtil.instance().i("lsMediaCaptureImpl", "start VideoSendPacketThread");
                this.videoSendThread = new ShortLoopThread(this);
                this.videoSendThread.running = true;
                this.videoSendThread.start();
            }

            if(this.liveStreamingPara.getFormatType() != lsMediaCapture.FormatType.RTMP && this.videoWriteThread == null && this.liveStreamingPara.isAutoRecord()) {
                this.startVideoWriteMP4();
            }

            this.videoEncoder = new VideoEncodeImpl();
            if(this.videoPara != null) {
                this.videoEncoder.listener = this;
                this.videoEncoder.resolutionChange = this;
                this.videoEncoder.configure(this.videoPara.getBitrate(), this.videoPara.getFps(), this.qosLevel, this.qosMaxValue, this.qosBadCount, this.qosWindow, this.qosStepCount, this.qosCooldown, this.qosSteps, this.qosIntervalFrames, this.qosUpCount, this.qosDownCount, this.qosThreshold);
            }

            // For SDK sources the manager is known to be non-null here, because the null case
            // returned above.
            if(this.sourceType == lsMediaCapture.SourceType.SDK) {
                this.videoManager.videoEncoder = this.videoEncoder;
            }

            return true;
        }
    }

    /**
     * Creates a writer unconditionally. Callers check that videoWriteThread is null first; without
     * that check a second writer would start.
     */
    final void startVideoWriteMP4() {
        lsLogUtil.instance().i("lsMediaCaptureImpl", "start startVideoWriteMP4");
        this.videoWriteThread = new LongLoopThread(this);
        this.videoWriteThread.running = true;
        this.videoWriteThread.start();
    }

    /**
     * Signals the writer through running and waits at most 2 s. The reference is dropped even if
     * the thread is still finishing.
     */
    final void stopVideoWriteMP4() {
        if(this.videoWriteThread != null) {
            lsLogUtil.instance().i("lsMediaCaptureImpl", "stop stopVideoWriteMP4");
            this.videoWriteThread.running = false;

            try {
                this.videoWriteThread.join(2000L, 0);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            this.videoWriteThread = null;
            lsLogUtil.instance().i("lsMediaCaptureImpl", "stop stopVideoWriteMP4 finish");
        }
    }

    final void stopVideoMux() {
        if(this.muxer != null) {
            this.muxer.stopVideo();
        }
    }

    final void stopAudioMux() {
        if(this.muxer != null) {
            this.muxer.stopAudio();
        }
    }

    /**
     * Does nothing without a muxer. It inits with two tracks for AV and one otherwise, then sets
     * the video format from videoPara's unrounded size. liveStreamingPara must be set.
     */
    final void startMuxer() {
        if(this.muxer != null) {
            MediaMuxerCore mediaMuxer = this.muxer;
            String path = this.outputPath;
            byte trackCount;
            if(this.liveStreamingPara.getStreamType() == lsMediaCapture.StreamType.AV) {
                trackCount = 2;
            } else {
                trackCount = 1;
            }

            mediaMuxer.init(path, trackCount);
            if(this.videoPara != null) {
                int width = this.videoPara.getWidth();
                int height = this.videoPara.getHeight();
                boolean portrait;
                // 2 is Configuration.ORIENTATION_LANDSCAPE. Every other orientation, undefined
                // included, counts as portrait and swaps the sides, so 1280x720 becomes 720x1280.
                if(this.appContext.getResources().getConfiguration().orientation == 2) {
                    portrait = false;
                } else {
                    portrait = true;
                }

                if(portrait) {
                    width = this.videoPara.getHeight();
                    height = this.videoPara.getWidth();
                }

                this.muxer.initVideo(width, height, this.videoPara.getFps());
            }
        }

    }

    /**
     * Native muxer state is released before the Java muxer is uninitialized. Nulling the field
     * turns startMuxer and the stop calls into no-ops.
     */
    final void releaseMuxer() {
        if(this.muxer != null) {
            lsMediaNative.ReleaseMuxer();
            this.muxer.unInit();
            this.muxer = null;
        }

    }

    /**
     * Starts only when no capture thread exists; otherwise it logs and posts message 7. For custom
     * audio the capture thread still starts, but with enabled false. The encode thread is reused
     * if present, the send thread is skipped for MP4-only, and the MP4 writer needs a format other
     * than RTMP plus auto record.
     */
    private boolean startAudioLiveStream() {
        lsLogUtil.instance().i("lsMediaCaptureImpl", "startAudioLiveStream");
        if(this.audioRecordThread == null) {
            this.audioRecordThread = new AudioCaptureThread(this);
            if(this.hasCustomAudioSource()) {
                this.audioRecordThread.enabled = false;
            }

            // The callback is attached before start; stopAudioLiveStream detaches it again.
            this.audioRecordThread.setAudioCallback(this.audioCaptureCallback);
            this.audioRecordThread.bitRate = 64000;
            this.audioRecordThread.sampleRate = 44100;
            this.audioRecordThread.channelConfig = 16;
            this.audioRecordThread.audioFormat = 2;
            this.audioRecordThread.initParam = 0;
            this.audioRecordThread.setRecording(true);
            this.audioRecordThread.start();
            this.audioStarted = true;
            if(this.audioEncodeThread == null) {
                lsLogUtil.instance().i("lsMediaCaptureImpl", "start AudioEncodeThread");
                this.audioEncodeThread = new AudioEncodeThread(this);
                this.audioEncodeThread.running = true;
                this.audioEncodeThread.start();
            }

            if(this.liveStreamingPara.getFormatType() != lsMediaCapture.FormatType.MP4 && this.audioSendThread == null) {
                lsLogUtil.instance().i("lsMediaCaptureImpl", "start AudioSendPacketThread");
                this.audioSendThread = new ShortPollThread(this);
                this.audioSendThread.running = true;
                this.audioSendThread.start();
            }

            if(this.liveStreamingPara.getFormatType() != lsMediaCapture.FormatType.RTMP && this.audioWriteThread == null && this.liveStreamingPara.isAutoRecord()) {
                this.startAudioWriteMP4();
            }

            return true;
        } else {
            lsLogUtil.instance().e("lsMediaCaptureImpl", "AudioRecorder is exist so error to startAudioLiveStream");
            sendMessage(7, "StartLiveStreaming Error");
            return false;
        }
    }

    final void startAudioWriteMP4() {
        lsLogUtil.instance().i("lsMediaCaptureImpl", "start startAudioWriteMP4");
        this.audioWriteThread = new LongPollThread(this);
        this.audioWriteThread.running = true;
        this.audioWriteThread.start();
    }

    /**
     * Same join-and-drop rule as stopVideoWriteMP4, applied to the audio writer.
     */
    final void stopAudioWriteMP4() {
        if(this.audioWriteThread != null) {
            lsLogUtil.instance().i("lsMediaCaptureImpl", "stop stopAudioWriteMP4");
            this.audioWriteThread.running = false;

            try {
                this.audioWriteThread.join(2000L, 0);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            this.audioWriteThread = null;
            lsLogUtil.instance().i("lsMediaCaptureImpl", "stop stopAudioWriteMP4 finish");
        }
    }

    /**
     * The player is stopped only if it is playing at that moment and released whenever it exists;
     * the wrapper is dropped either way. Returns whether a wrapper existed.
     */
    final boolean releaseBackgroundMusic() {
        if(this.backgroundPlayer != null) {
            if(this.backgroundPlayer.player != null) {
                if(this.backgroundPlayer.player.isPlaying()) {
                    this.backgroundPlayer.player.stop();
                }
                this.backgroundPlayer.player.release();
                this.backgroundPlayer.callback = null;
                this.backgroundPlayer.player = null;
            }

            this.backgroundPlayer = null;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Busy-flag pairs: each start/stop or before/after pair brackets work on another thread.
     * StopWaitTask waits for the flags that matter for the current format.
     */
    @Override
    public final void onBeforeCapture() {
        this.cameraBusy = true;
    }

    @Override
    public final void onAfterCapture() {
        this.cameraBusy = false;
    }

    /**
     * Audio capture is connected. onClosed clears this again and reports message 31 (app code 28).
     */
    @Override
    public final void onConnected() {
        this.audioCapturing = true;
    }

    @Override
    public final void onClosed() {
        sendMessage(31, "Stop Audio Capture Finished");
        this.audioCapturing = false;
    }

    @Override
    public final void onPublish() {
        this.audioBusy = true;
    }

    @Override
    public final void onPausePipeline() {
        this.audioBusy = false;
    }

    /**
     * Audio side is ready. AUDIO streams report start finished (message 21) right away. AV streams
     * report only if video is already ready, leaving the report to onVideoInit otherwise. VIDEO
     * streams report nothing here.
     */
    @Override
    public final void onResumePipeline() {
        this.audioLiveReady = true;
        if(this.liveStreamingPara.getStreamType() == lsMediaCapture.StreamType.AUDIO) {
            sendMessage(21, "Start livestreaming Finished");
        } else {
            if(this.liveStreamingPara.getStreamType() != lsMediaCapture.StreamType.AV) {
                return;
            }

            if(this.videoLiveReady) {
                sendMessage(21, "Start livestreaming Finished");
            }
        }

    }

    @Override
    public final void onStart6() {
        sendMessage(36, "Camera Not Support Flash");
    }

    /**
     * Camera open succeeded: the state becomes running, a startLiveStreaming waiting on cameraLock
     * wakes, and message 14 (app code 23) is posted.
     */
    @Override
    public final void onStop6() {
        synchronized(this.cameraLock) {
            this.cameraState = this.stateRunning;
            lsLogUtil.instance().i("lsMediaCaptureImpl", "onOpenCameraSuccess notify");
            this.cameraLock.notify();
        }

        sendMessage(14, "Video Preview Finished");
    }

    /**
     * The camera failed or the parameters were rejected: the state becomes stopped and any waiter
     * wakes and then fails with message 7. Message 40 (app code 7) is posted.
     */
    @Override
    public final void onPause() {
        synchronized(this.cameraLock) {
            this.cameraState = this.stateStopped;
            lsLogUtil.instance().i("lsMediaCaptureImpl", "onOpenCameraError notify");
            this.cameraLock.notify();
        }

        sendMessage(40, "Video Preview Error");
    }

    /**
     * Maps audio error codes to messages: -1 to 6, -2 to 24, -3 to 25, -4 to 26, -5 to 27, -7 to
     * 41, -8 to 9 and -9 to 11. -6 and any other value post nothing. For example, -7 becomes 41,
     * which the handler turns into app code 12 plus a stopLiveStreaming.
     */
    @Override
    public final void onError(int code) {
        if(code != -9) {
            if(code != -8) {
                if(code != -7) {
                    if(code != -5) {
                        if(code != -4) {
                            if(code != -3) {
                                if(code != -2) {
                                    if(code == -1) {
                                        sendMessage(6, "InitLiveStreaming Audio Error");
                                    }
                                } else {
                                    sendMessage(24, "Audio sampleRate not support");
                                }
                            } else {
                                sendMessage(25, "Audio parameters are not supported by the hardware");
                            }
                        } else {
                            sendMessage(26, "Audio new AudioRecord Instance failed");
                        }
                    } else {
                        sendMessage(27, "Audio startRecording failed");
                    }
                } else {
                    sendMessage(41, "Audio startRecord permission denied");
                }
            } else {
                sendMessage(9, "AudioProcess Error");
            }
        } else {
            sendMessage(11, "RTMP URL Error");
        }

    }

    /**
     * Posts to the static handler, so it can be called from any thread. After teardown has set the
     * handler to null, messages are dropped.
     */
    static void sendMessage(int what, Object obj) {
        if(messageHandler != null) {
            CallbackHandler handler = messageHandler;
            handler.sendMessage(handler.obtainMessage(what, obj));
        }

    }

    /**
     * Maps video error codes: -1 to 10, -2 to 11, -3 to 12, -4 to 13, -5 to 5, -6 to 7, -7 to 17,
     * -8 to 18, -9 to 19, -10 to 20 and -11 to 42. Any other value posts nothing. Message 13 is
     * the one with side effects: the handler stops streaming and starts the output release.
     */
    @Override
    public final void onError2(int code) {
        byte what;
        if(code != -11) {
            if(code != -10) {
                if(code != -9) {
                    if(code != -8) {
                        if(code != -7) {
                            if(code != -6) {
                                if(code != -5) {
                                    if(code != -4) {
                                        if(code != -3) {
                                            if(code != -2) {
                                                if(code == -1) {
                                                    what = 10;
                                                    sendMessage(what, "VideoProcess Error");
                                                }
                                            } else {
                                                what = 11;
                                                sendMessage(what, "RTMP URL Error");
                                            }
                                        } else {
                                            what = 12;
                                            sendMessage(what, "QOS_STOP_LIVESTREAMING");
                                        }
                                    } else {
                                        sendMessage(13, "RTMP URL Error");
                                    }
                                } else {
                                    what = 5;
                                    sendMessage(what, "InitLiveStreaming Video Error");
                                }
                            } else {
                                what = 7;
                                sendMessage(what, "StartLiveStreaming Error");
                            }
                        } else {
                            what = 17;
                            sendMessage(what, "WaterMark Init Error");
                        }
                    } else {
                        what = 18;
                        sendMessage(what, "WaterMark Pic Out Of Video Error");
                    }
                } else {
                    what = 19;
                    sendMessage(what, "WaterMark Para Illegal Error");
                }
            } else {
                what = 20;
                sendMessage(what, "Camera Preview Size Not Support");
            }
        } else {
            what = 42;
            sendMessage(what, "Set Camera ID Error");
        }

    }

    /**
     * Message 35 reaches the app as code 11.
     */
    private static void reportHeartbeatError() {
        sendMessage(35, "Send Heartbeat Log Error");
    }

    /**
     * Sends one video packet through native code, with 0 meaning success. It logs only when the
     * outcome switches between success and failure, and only for the first 10 switches per stream,
     * so a long run of failures logs once.
     */
    @Override
    public final void onLoop2() {
        int result = lsMediaNative.VideoSendPacket();
        if(result == 0) {
            // Once 10 changes have been logged, neither state nor counter moves. Logging then
            // stays off until stopVideoLiveStream resets the counter.
            if(this.videoSendState != 1 && this.videoSendErrorCount < 10) {
                lsLogUtil.instance().i("lsMediaCaptureImpl", "lsMediaNative.VideoSendPacket  success");
                this.videoSendState = 1;
                ++this.videoSendErrorCount;
            }
        } else if(this.videoSendState != 2 && this.videoSendErrorCount < 10) {
            lsLogUtil.instance().e("lsMediaCaptureImpl", "lsMediaNative.VideoSendPacket  failed code: " + result);
            this.videoSendState = 2;
            ++this.videoSendErrorCount;
        }

    }

    /**
     * Writes pending video to the MP4 file through native code.
     */
    @Override
    public final void onLoop() {
        lsMediaNative.VideoWriteMP4();
    }

    /**
     * Audio counterpart of onLoop2 with the same logging rule. A failure also posts message 9 for
     * -1 or 11 for -2, but only while the state is not already 2. Below 10 logged changes, a run
     * of failures therefore posts once until a success resets the state. The handler forwards 9
     * once per handler and 11 once per init.
     */
    @Override
    public final void onPoll2() {
        int result = lsMediaNative.AudioSendPacket();
        if(result == 0) {
            if(this.audioSendState != 1 && this.audioSendErrorCount < 10) {
                lsLogUtil.instance().i("lsMediaCaptureImpl", "lsMediaNative.mAudioSendPacket  success");
                this.audioSendState = 1;
                ++this.audioSendErrorCount;
            }
        } else if(this.audioSendState != 2) {
            if(this.audioSendErrorCount < 10) {
                lsLogUtil.instance().e("lsMediaCaptureImpl", "lsMediaNative.mAudioSendPacket  failed code: " + result);
                this.audioSendState = 2;
                ++this.audioSendErrorCount;
            }

            if(result == -1) {
                sendMessage(9, "AudioSendPacket Error");
            } else if(result == -2) {
                sendMessage(11, "RTMP URL Error");
            }
        }

    }

    /**
     * Writes pending audio to the MP4 file through native code.
     */
    @Override
    public final void onPoll() {
        lsMediaNative.AudioWriteMP4();
    }

    /**
     * Camera switch result, sent as 1 or 0 and forwarded as app code 30.
     */
    @Override
    public final void onStateChanged(boolean switched) {
        sendMessage(15, switched?1:0);
    }

    /**
     * Video counterpart of onResumePipeline. VIDEO streams report start finished at once, and AV
     * streams report only when audio is already ready.
     */
    @Override
    public final void onVideoInit() {
        this.videoLiveReady = true;
        if(this.liveStreamingPara.getStreamType() == lsMediaCapture.StreamType.VIDEO) {
            sendMessage(21, "Start livestreaming Finished");
        } else {
            if(this.liveStreamingPara.getStreamType() != lsMediaCapture.StreamType.AV) {
                return;
            }

            if(this.audioLiveReady) {
                sendMessage(21, "Start livestreaming Finished");
            }
        }

    }

    /**
     * The screenshot bitmap reaches the app as code 37 through message 39.
     */
    @Override
    public final void onFrameBitmap(Bitmap bitmap) {
        sendMessage(39, bitmap);
    }

    /**
     * CustomAV counts as both a custom video source and a custom audio source.
     */
    final boolean hasCustomVideoSource() {
        return this.sourceType == lsMediaCapture.SourceType.CustomAV || this.sourceType == lsMediaCapture.SourceType.CustomVideo;
    }

    private boolean hasCustomAudioSource() {
        return this.sourceType == lsMediaCapture.SourceType.CustomAV || this.sourceType == lsMediaCapture.SourceType.CustomAudio;
    }

    /**
     * Switches the capture thread to useProcessedBuffer. It does nothing for custom audio, before
     * audio has started, or during a restart.
     */
    final void pauseAudioEncode() {
        lsLogUtil.instance().i("lsMediaCaptureImpl", "backgroundAudioEncode");
        if(this.hasCustomAudioSource()) {
            return;
        }

        if(!this.audioStarted) {
            return;
        }

        if(!this.restarting) {
            if(this.audioRecordThread != null) {
                this.audioRecordThread.useProcessedBuffer = true;
            }
        }
    }

    /**
     * Clears useProcessedBuffer without checking audioStarted or restarting. Nothing happens when
     * no capture thread exists.
     */
    final void resumeAudioEncode() {
        lsLogUtil.instance().i("lsMediaCaptureImpl", "resumeAudioEncode");
        if(!this.hasCustomAudioSource()) {
            if(this.audioRecordThread != null) {
                this.audioRecordThread.useProcessedBuffer = false;
            }

        }
    }

    @Override
    public final void onStart5() {
        this.encoderBusy = true;
    }

    @Override
    public final void onStop5() {
        this.encoderBusy = false;
    }

    @Override
    public final void onStart2() {
        this.muxerBusy = true;
    }

    @Override
    public final void onStop2() {
        this.muxerBusy = false;
    }

    @Override
    public final void onThreadStart() {
        this.watermarkBusy = true;
    }

    @Override
    public final void onThreadStop() {
        this.watermarkBusy = false;
    }

    @Override
    public final void onStart3() {
        this.audioEncodeBusy = true;
    }

    @Override
    public final void onStop3() {
        this.audioEncodeBusy = false;
    }

    @Override
    public final void onStart4() {
        this.mixAudioBusy = true;
    }

    @Override
    public final void onStop4() {
        this.mixAudioBusy = false;
    }

    @Override
    public final void onStart() {
        this.screenBusy = true;
    }

    @Override
    public final void onStop() {
        this.screenBusy = false;
    }

    /**
     * Blocking HTTP GET to the close-heartbeat endpoint, run on the caller's thread; with both 10
     * s timeouts it can take about 20 s. The holder field is non-null only while a send is
     * running, so a call that finds it set returns at once. Any exception is only logged.
     */
    final void sendCloseHeartbeat(String url) {
        // 同一时间只发送一次关闭心跳
        if(this.closeHeartbeatSender == null) {
            // Set before the request and cleared after it, on success or failure, so the guard
            // covers exactly one send.
            this.closeHeartbeatSender = new CloseHeartbeatHolder();
            try {
                lsLogUtil.instance().i("lsSendCloseHeartbeat", "start send close heartbeat");
                // The stream URL is percent-encoded as UTF-8 so its own ? and & characters don't
                // break the query.
                String requestUrl = GslbEndpoints.closeHeartbeatUrl + "?url=" + URLEncoder.encode(url, "UTF-8");
                HttpURLConnection connection = (HttpURLConnection)new URL(requestUrl).openConnection();
                try {
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setDoInput(true);
                    connection.connect();
                    // getResponseCode sends the request and waits for the reply. The code and the
                    // line read below are both ignored.
                    connection.getResponseCode();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    try {
                        reader.readLine();
                    } finally {
                        reader.close();
                    }
                } finally {
                    connection.disconnect();
                }
                lsLogUtil.instance().i("lsSendCloseHeartbeat", "send close heartbeat finish");
            } catch (Exception e) {
                lsLogUtil.instance().w("lsSendCloseHeartbeat", "send close heartbeat failed", e);
            }

            this.closeHeartbeatSender = null;
        }
    }

    // 停止推流时上报一条未连接的连接统计（StopStreamThread 调用）
    final void postStopStatics(String url) {
        // Reported as a failed connect stamped with the current time. Coordinates are 0.0 when no
        // location is known, and nothing is sent before the first initLiveStreaming has created
        // the reporter.
        if(this.statisticsReporter != null) {
            double latitude = this.lastLocation != null ? this.lastLocation.getLatitude() : 0.0D;
            double longitude = this.lastLocation != null ? this.lastLocation.getLongitude() : 0.0D;
            this.statisticsReporter.sendConnectStatsLog(false, System.currentTimeMillis(), latitude, longitude);
        }
    }

    // 丢弃尚未上报的统计采样，重新推流时从新的一批开始（StopStreamThread 调用）
    final void stopSendStaticsLog() {
        // Only the index moves; old values stay in the buffers until new samples overwrite them.
        this.statsIndex = 0;
    }

    // 原生输出已释放：之后的停止完成消息（3）走最终分支（ReleaseOutputThread 调用）
    final void resetOutputAudioRecord() {
        // While this is set, cases 1, 2, 3 and 13 of CallbackHandler no longer start
        // ReleaseOutputThread. initLiveStreaming clears it.
        this.totalRelease = true;
    }

    /**
     * Stops from the network end back: the send thread, the MP4 writer, then the encode thread,
     * each joined for up to 2 s. It then tells native code to release video and stops the muxer's
     * video track. The send counter resets so the next stream logs again.
     */
    final void stopVideoLiveStream() {
        lsLogUtil.instance().i("lsMediaCaptureImpl", "stopVideoLiveStream");
        this.videoStarted = false;
        this.videoSendErrorCount = 0;
        // Background music is released on the video stop only; stopAudioLiveStream leaves it
        // alone.
        this.releaseBackgroundMusic();
        if(this.videoSendThread != null) {
            lsLogUtil.instance().i("lsMediaCaptureImpl", "stop VideoSendPacketThread");
            ShortLoopThread sendThread = this.videoSendThread;
            sendThread.running = false;

            try {
                sendThread.join(2000L, 0);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            this.videoSendThread = null;
        }

        this.stopVideoWriteMP4();
        if(this.videoEncodeThread != null) {
            lsLogUtil.instance().i("lsMediaCaptureImpl", "stop VideoEncodeThread");
            VideoEncodeThread encodeThread = this.videoEncodeThread;
            encodeThread.running = false;

            try {
                encodeThread.join(2000L, 0);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            this.videoEncodeThread = null;
        }

        this.videoLiveReady = false;
        VideoEncodeImpl encoder = this.videoEncoder;
        if(encoder != null) {
            // The encoder is marked stopped and loses its listener and its reference. The next
            // startVideoLiveStream builds a new one.
            encoder.stopped = true;
            lsLogUtil.instance().i("lsVideoEncodeImpl", "lsVideoEncodeImpl unInit");
            lsLogUtil.instance().i("lsVideoEncodeImpl", "lsMediaNative.SetReleaseVideo()");
            lsMediaNative.SetReleaseVideo();
            encoder.listener = null;
            this.videoEncoder = null;
        }

        this.stopVideoMux();
    }

    /**
     * Audio counterpart of stopVideoLiveStream. It detaches the capture callback and stops the
     * send, writer and encode threads, then the capture thread, each with a 2 s join. The muxer's
     * audio track stops last.
     */
    final void stopAudioLiveStream() {
        lsLogUtil.instance().i("lsMediaCaptureImpl", "stopAudioLiveStream");
        this.audioCaptureCallback = null;
        this.audioSendErrorCount = 0;
        this.audioLiveReady = false;
        if(this.audioSendThread != null) {
            lsLogUtil.instance().i("lsMediaCaptureImpl", "stop AudioSendPacketThread");
            ShortPollThread sendThread = this.audioSendThread;
            sendThread.running = false;

            try {
                sendThread.join(2000L, 0);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            this.audioSendThread = null;
        }

        this.stopAudioWriteMP4();
        if(this.audioEncodeThread != null) {
            lsLogUtil.instance().i("lsMediaCaptureImpl", "stop AudioEncodeThread");
            AudioEncodeThread encodeThread = this.audioEncodeThread;
            encodeThread.running = false;

            try {
                encodeThread.join(2000L, 0);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            this.audioEncodeThread = null;
        }

        // With audioStarted false, any capture thread is left running and its reference is kept,
        // so startAudioLiveStream would refuse to start.
        if(this.audioRecordThread != null && this.audioStarted) {
            lsLogUtil.instance().i("lsMediaCaptureImpl", "stop AudioRecorder");
            this.audioRecordThread.setAudioCallback(null);
            this.audioRecordThread.setRecording(false);
            AudioCaptureThread recordThread = this.audioRecordThread;
            // This is the same flag pauseAudioEncode sets, and it is set before the join.
            recordThread.useProcessedBuffer = true;

            try {
                recordThread.join(2000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            this.audioRecordThread = null;
            this.audioStarted = false;
        }

        this.stopAudioMux();
    }

    /**
     * Runs StopWaitTask at once on its own Timer thread, so waiting for the busy flags doesn't
     * block the caller. The task cancels this Timer when done, which ends that thread.
     */
    final void scheduleStopCheck() {
        Timer timer = new Timer();
        timer.schedule(new StopWaitTask(timer), 0L);
    }

    /**
     * Translates internal message numbers into lsMessageHandler codes on the callback thread; for
     * example, 21 becomes 24 and 40 becomes 7. Some cases also act: 1, 2, 3 and 13 drive the
     * output release and stop completion, 11 stops the timers, and 13 and 41 stop streaming. Cases
     * that call the app first check messageCallback, so after teardown a message is at most
     * logged.
     */
    final class CallbackHandler extends Handler {
        /**
         * Both flags start true. The first message 10 or 9 is forwarded and clears its flag, so
         * each of these errors reaches the app once in this handler's lifetime.
         */
        private boolean videoErrorReported = true;
        private boolean audioErrorReported = true;

        CallbackHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message msg) {
            switch(msg.what) {
                case 1:
                    lsLogUtil.instance().i("lsMediaCaptureImpl", "handleMessage......case RELEASE_VIDEO.");
                    // Release starts only when both sides are marked released and output isn't
                    // already released. The flags are cleared before the thread starts, so a
                    // second message can't start another.
                    if(MediaCaptureImpl.this.videoReleased && MediaCaptureImpl.this.audioReleased && !MediaCaptureImpl.this.totalRelease) {
                        lsLogUtil.instance().i("lsMediaCaptureImpl", "releaseMedia  mVideoRelease: " + MediaCaptureImpl.this.videoReleased + " mAudioRelease: " + MediaCaptureImpl.this.audioReleased);
                        if(MediaCaptureImpl.this.videoReleased && MediaCaptureImpl.this.audioReleased) {
                            MediaCaptureImpl.this.videoReleased = false;
                            MediaCaptureImpl.this.audioReleased = false;
                            (new ReleaseOutputThread(MediaCaptureImpl.this, "releaseMedia_thread")).start();
                        }
                    }
                    break;
                case 2:
                    lsLogUtil.instance().i("lsMediaCaptureImpl", "handleMessage......case RELEASE_ADUIO.");
                    if(MediaCaptureImpl.this.videoReleased && MediaCaptureImpl.this.audioReleased && !MediaCaptureImpl.this.totalRelease) {
                        lsLogUtil.instance().i("lsMediaCaptureImpl", "releaseMedia  mVideoRelease: " + MediaCaptureImpl.this.videoReleased + " mAudioRelease: " + MediaCaptureImpl.this.audioReleased);
                        if(MediaCaptureImpl.this.videoReleased && MediaCaptureImpl.this.audioReleased) {
                            MediaCaptureImpl.this.videoReleased = false;
                            MediaCaptureImpl.this.audioReleased = false;
                            (new ReleaseOutputThread(MediaCaptureImpl.this, "releaseMedia_thread")).start();
                        }
                    }
                    break;
                // On its first arrival, with totalRelease false, both sides are marked released
                // and ReleaseOutputThread starts. That thread calls resetOutputAudioRecord, so a
                // later message 3 takes the finishing path below.
                case 3:
                    lsLogUtil.instance().i("lsMediaCaptureImpl", "handleMessage......case STOP_LIVESTREAMING_FINISHED. mTotalRelease: " + MediaCaptureImpl.this.totalRelease);
                    if(!MediaCaptureImpl.this.totalRelease) {
                        MediaCaptureImpl.this.videoReleased = true;
                        MediaCaptureImpl.this.audioReleased = true;
                        lsLogUtil.instance().i("lsMediaCaptureImpl", "releaseMedia  mVideoRelease: " + MediaCaptureImpl.this.videoReleased + " mAudioRelease: " + MediaCaptureImpl.this.audioReleased);
                        if(MediaCaptureImpl.this.videoReleased && MediaCaptureImpl.this.audioReleased) {
                            MediaCaptureImpl.this.videoReleased = false;
                            MediaCaptureImpl.this.audioReleased = false;
                            (new ReleaseOutputThread(MediaCaptureImpl.this, "releaseMedia_thread")).start();
                        }
                        break;
                    }

                    // Finishing path. With restarting, it reports, re-inits with the device
                    // session id and starts again. With neither uninitOnStop nor
                    // streamInitialized, it reports and releases only the muxer. With uninitOnStop
                    // but no streamInitialized, it tears everything down. With streamInitialized
                    // it tears nothing down. In all these cases stopping is cleared, but only
                    // while messageCallback is non-null.
                    if(MediaCaptureImpl.this.messageCallback != null) {
                        if(MediaCaptureImpl.this.restarting) {
                            MediaCaptureImpl.this.messageCallback.handleMessage(25, (Object)null);
                            // The return value is ignored. A failed init posts message 4, and the
                            // following start then fails with message 7.
                            MediaCaptureImpl.this.initLiveStreaming((String)null);
                            MediaCaptureImpl.this.startLiveStreaming();
                            MediaCaptureImpl.this.restarting = false;
                        } else if(!MediaCaptureImpl.this.uninitOnStop && !MediaCaptureImpl.this.streamInitialized) {
                            MediaCaptureImpl.this.messageCallback.handleMessage(25, (Object)null);
                            MediaCaptureImpl.this.releaseMuxer();
                        } else if(!MediaCaptureImpl.this.streamInitialized) {
                            // Dropping queued messages and setting the static handler to null turn
                            // later sendMessage calls into no-ops.
                            if(MediaCaptureImpl.messageHandler != null) {
                                MediaCaptureImpl.messageHandler.removeCallbacksAndMessages((Object)null);
                                MediaCaptureImpl.messageHandler = null;
                            }

                            // The looper is asked to quit. This code runs on that looper, so the
                            // loop ends after this message returns.
                            if(!MediaCaptureImpl.this.callbackThread.isInterrupted()) {
                                try {
                                    MediaCaptureImpl.this.callbackThread.quit();
                                    MediaCaptureImpl.this.callbackThread.join(2000L);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            MediaCaptureImpl.this.releaseMuxer();
                            if(MediaCaptureImpl.this.uninitOnStop) {
                                lsLogUtil.instance().i("lsMediaCaptureImpl", "call lsMediaNative.UnInitAll()");
                                lsMediaNative.UnInitAll();
                                lsLogUtil.instance().unInit();
                            }

                            // The app gets code 25 before the callback reference is dropped.
                            MediaCaptureImpl.this.messageCallback.handleMessage(25, (Object)null);
                            MediaCaptureImpl.this.messageCallback = null;
                        }

                        MediaCaptureImpl.this.stopping = false;
                    }
                    break;
                case 4:
                    lsLogUtil.instance().e("lsMediaCaptureImpl", "handleMessage......case INITLIVESTREAMING_OUTFILE_ERROR.");
                    if(MediaCaptureImpl.this.messageCallback != null) {
                        MediaCaptureImpl.this.messageCallback.handleMessage(0, (Object)null);
                    }
                    break;
                case 5:
                    lsLogUtil.instance().e("lsMediaCaptureImpl", "handleMessage......case INITLIVESTREAMING_VIDEO_ERROR.");
                    if(MediaCaptureImpl.this.messageCallback != null) {
                        MediaCaptureImpl.this.messageCallback.handleMessage(1, (Object)null);
                    }
                    break;
                case 6:
                    lsLogUtil.instance().e("lsMediaCaptureImpl", "handleMessage......case INITLIVESTREAMING_AUDIO_ERROR.");
                    if(MediaCaptureImpl.this.messageCallback != null) {
                        MediaCaptureImpl.this.messageCallback.handleMessage(2, (Object)null);
                    }
                    break;
                case 7:
                    lsLogUtil.instance().e("lsMediaCaptureImpl", "handleMessage......case STARTLIVESTREAMING_ERROR.");
                    if(MediaCaptureImpl.this.messageCallback != null) {
                        MediaCaptureImpl.this.messageCallback.handleMessage(3, msg.obj);
                    }
                    break;
                case 8:
                    lsLogUtil.instance().e("lsMediaCaptureImpl", "handleMessage......case STOPLIVESTREAMING_ERROR.");
                    if(MediaCaptureImpl.this.messageCallback != null) {
                        MediaCaptureImpl.this.messageCallback.handleMessage(4, (Object)null);
                    }
                    break;
                case 9:
                    if(this.audioErrorReported) {
                        lsLogUtil.instance().e("lsMediaCaptureImpl", "handleMessage......case AUDIOPROCESS_ERROR.");
                        if(MediaCaptureImpl.this.messageCallback != null) {
                            MediaCaptureImpl.this.messageCallback.handleMessage(5, (Object)null);
                        }

                        this.audioErrorReported = false;
                    }
                    break;
                case 10:
                    if(this.videoErrorReported) {
                        lsLogUtil.instance().e("lsMediaCaptureImpl", "handleMessage......case VIDEOPROCESS_ERROR.");
                        if(MediaCaptureImpl.this.messageCallback != null) {
                            MediaCaptureImpl.this.messageCallback.handleMessage(6, (Object)null);
                        }

                        this.videoErrorReported = false;
                    }
                    break;
                case 11:
                    // Latched by rtmpUrlError, so only the first URL error per init reaches the
                    // app; it also stops the statistics and heartbeat timers. With no
                    // messageCallback, the latch stays clear and nothing is stopped.
                    if(!MediaCaptureImpl.this.rtmpUrlError && MediaCaptureImpl.this.messageCallback != null) {
                        lsLogUtil.instance().e("lsMediaCaptureImpl", "handleMessage......case RTMP_URL_ERROR.");
                        MediaCaptureImpl.this.stopHeartbeatTask();
                        MediaCaptureImpl.this.stopStaticTask();
                        MediaCaptureImpl.this.messageCallback.handleMessage(8, (Object)null);
                        MediaCaptureImpl.this.rtmpUrlError = true;
                    }
                    break;
                case 12:
                    lsLogUtil.instance().e("lsMediaCaptureImpl", "handleMessage......case QoS To Stop LiveStreaming.");
                    if(MediaCaptureImpl.this.messageCallback != null) {
                        MediaCaptureImpl.this.messageCallback.handleMessage(17, (Object)null);
                    }
                    break;
                case 13:
                    lsLogUtil.instance().e("lsMediaCaptureImpl", "handleMessage......case Video Packet for HW Streaming.");
                    // Stops streaming and, unless output is already released, starts
                    // ReleaseOutputThread directly. App code 18 is reported either way.
                    if(!MediaCaptureImpl.this.totalRelease) {
                        MediaCaptureImpl.this.videoReleased = true;
                        MediaCaptureImpl.this.audioReleased = true;
                        MediaCaptureImpl.this.stopLiveStreaming();
                        lsLogUtil.instance().i("lsMediaCaptureImpl", "releaseMedia  mVideoRelease: " + MediaCaptureImpl.this.videoReleased + " mAudioRelease: " + MediaCaptureImpl.this.audioReleased);
                        if(MediaCaptureImpl.this.videoReleased && MediaCaptureImpl.this.audioReleased) {
                            MediaCaptureImpl.this.videoReleased = false;
                            MediaCaptureImpl.this.audioReleased = false;
                            (new ReleaseOutputThread(MediaCaptureImpl.this, "releaseMedia_thread")).start();
                        }
                    }

                    if(MediaCaptureImpl.this.messageCallback != null) {
                        MediaCaptureImpl.this.messageCallback.handleMessage(18, (Object)null);
                    }
                    break;
                case 14:
                    lsLogUtil.instance().i("lsMediaCaptureImpl", "handleMessage......case VIDEO_PREVIEW_FINISHED.");
                    if(MediaCaptureImpl.this.messageCallback != null) {
                        MediaCaptureImpl.this.messageCallback.handleMessage(23, (Object)null);
                    }
                    break;
                case 15:
                    lsLogUtil.instance().i("lsMediaCaptureImpl", "handleMessage......case Switch Camera Finished");
                    if(MediaCaptureImpl.this.messageCallback != null) {
                        MediaCaptureImpl.this.messageCallback.handleMessage(30, msg.obj);
                    }
                    break;
                case 16:
                    lsLogUtil.instance().i("lsMediaCaptureImpl", "handleMessage......case URL Not Authenticated");
                    if(MediaCaptureImpl.this.messageCallback != null) {
                        MediaCaptureImpl.this.messageCallback.handleMessage(9, msg.obj);
                    }
                    break;
                case 17:
                    lsLogUtil.instance().e("lsMediaCaptureImpl", "handleMessage......case WaterMark Init Error");
                    if(MediaCaptureImpl.this.messageCallback != null) {
                        MediaCaptureImpl.this.messageCallback.handleMessage(19, msg.obj);
                    }
                    break;
                case 18:
                    lsLogUtil.instance().e("lsMediaCaptureImpl", "handleMessage......case WaterMark Pic Out Of Video Error");
                    if(MediaCaptureImpl.this.messageCallback != null) {
                        MediaCaptureImpl.this.messageCallback.handleMessage(20, msg.obj);
                    }
                    break;
                case 19:
                    lsLogUtil.instance().e("lsMediaCaptureImpl", "handleMessage......case WaterMark Para Illegal Error");
                    if(MediaCaptureImpl.this.messageCallback != null) {
                        MediaCaptureImpl.this.messageCallback.handleMessage(21, msg.obj);
                    }
                    break;
                case 20:
                    lsLogUtil.instance().e("lsMediaCaptureImpl", "handleMessage......case Camera Preview Size Not Support Error");
                    if(MediaCaptureImpl.this.messageCallback != null) {
                        MediaCaptureImpl.this.messageCallback.handleMessage(22, msg.obj);
                    }
                    break;
                case 21:
                    lsLogUtil.instance().i("lsMediaCaptureImpl", "handleMessage......case Start livestreaming Finished");
                    if(MediaCaptureImpl.this.messageCallback != null) {
                        MediaCaptureImpl.this.messageCallback.handleMessage(24, msg.obj);
                    }
                    break;
                case 22:
                    lsLogUtil.instance().i("lsMediaCaptureImpl", "handleMessage......case Send Statics Log Finished");
                    if(MediaCaptureImpl.this.messageCallback != null) {
                        MediaCaptureImpl.this.messageCallback.handleMessage(31, msg.obj);
                    }
                    break;
                case 23:
                    lsLogUtil.instance().e("lsMediaCaptureImpl", "handleMessage......case Send Statics Log Error");
                    if(MediaCaptureImpl.this.messageCallback != null) {
                        MediaCaptureImpl.this.messageCallback.handleMessage(10, msg.obj);
                    }
                    break;
                case 24:
                    lsLogUtil.instance().e("lsMediaCaptureImpl", "handleMessage......case Audio sampleRate not support");
                    if(MediaCaptureImpl.this.messageCallback != null) {
                        MediaCaptureImpl.this.messageCallback.handleMessage(13, msg.obj);
                    }
                    break;
                case 25:
                    lsLogUtil.instance().e("lsMediaCaptureImpl", "handleMessage......case Audio parameters are not supported by the hardware");
                    if(MediaCaptureImpl.this.messageCallback != null) {
                        MediaCaptureImpl.this.messageCallback.handleMessage(14, msg.obj);
                    }
                    break;
                case 26:
                    lsLogUtil.instance().e("lsMediaCaptureImpl", "handleMessage......case Audio new AudioRecord Instance failed");
                    if(MediaCaptureImpl.this.messageCallback != null) {
                        MediaCaptureImpl.this.messageCallback.handleMessage(15, msg.obj);
                    }
                    break;
                case 27:
                    lsLogUtil.instance().e("lsMediaCaptureImpl", "handleMessage......case Audio startRecording failed");
                    if(MediaCaptureImpl.this.messageCallback != null) {
                        MediaCaptureImpl.this.messageCallback.handleMessage(16, msg.obj);
                    }
                    break;
                case 29:
                    lsLogUtil.instance().i("lsMediaCaptureImpl", "handleMessage......case Stop Video Capture Finished");
                    if(MediaCaptureImpl.this.messageCallback != null) {
                        MediaCaptureImpl.this.messageCallback.handleMessage(26, msg.obj);
                    }
                    break;
                case 31:
                    lsLogUtil.instance().i("lsMediaCaptureImpl", "handleMessage......case Stop Audio Capture Finished");
                    if(MediaCaptureImpl.this.messageCallback != null) {
                        MediaCaptureImpl.this.messageCallback.handleMessage(28, msg.obj);
                    }
                    break;
                case 33:
                    lsLogUtil.instance().i("lsMediaCaptureImpl", "handleMessage......case Server Command Stop Livestreaming");
                    if(MediaCaptureImpl.this.messageCallback != null) {
                        MediaCaptureImpl.this.messageCallback.handleMessage(32, msg.obj);
                    }
                    break;
                case 34:
                    if(MediaCaptureImpl.this.messageCallback != null) {
                        MediaCaptureImpl.this.messageCallback.handleMessage(33, msg.obj);
                    }
                    break;
                case 35:
                    if(MediaCaptureImpl.this.messageCallback != null) {
                        MediaCaptureImpl.this.messageCallback.handleMessage(11, msg.obj);
                    }
                    break;
                case 36:
                    lsLogUtil.instance().i("lsMediaCaptureImpl", "handleMessage......case Camera Not Support Flash");
                    if(MediaCaptureImpl.this.messageCallback != null) {
                        MediaCaptureImpl.this.messageCallback.handleMessage(34, msg.obj);
                    }
                    break;
                case 37:
                    if(MediaCaptureImpl.this.messageCallback != null) {
                        MediaCaptureImpl.this.messageCallback.handleMessage(35, msg.obj);
                    }
                    break;
                case 38:
                    lsLogUtil.instance().i("lsMediaCaptureImpl", "handleMessage......case Bad Network Detect");
                    if(MediaCaptureImpl.this.messageCallback != null) {
                        MediaCaptureImpl.this.messageCallback.handleMessage(36, msg.obj);
                    }
                    break;
                case 39:
                    lsLogUtil.instance().i("lsMediaCaptureImpl", "handleMessage......case ScreenShot Finished");
                    if(MediaCaptureImpl.this.messageCallback != null) {
                        MediaCaptureImpl.this.messageCallback.handleMessage(37, msg.obj);
                    }
                    break;
                case 40:
                    lsLogUtil.instance().e("lsMediaCaptureImpl", "handleMessage......case Video Preview Error");
                    if(MediaCaptureImpl.this.messageCallback != null) {
                        MediaCaptureImpl.this.messageCallback.handleMessage(7, msg.obj);
                    }
                    break;
                case 41:
                    lsLogUtil.instance().e("lsMediaCaptureImpl", "handleMessage......case Audio Record Error, Permission Denied");
                    if(MediaCaptureImpl.this.messageCallback != null) {
                        MediaCaptureImpl.this.messageCallback.handleMessage(12, msg.obj);
                    }

                    // A permission error also stops streaming after it is reported.
                    MediaCaptureImpl.this.stopLiveStreaming();
                    break;
                case 42:
                    lsLogUtil.instance().e("lsMediaCaptureImpl", "handleMessage......case Set Camera ID Error");
                    if(MediaCaptureImpl.this.messageCallback != null) {
                        MediaCaptureImpl.this.messageCallback.handleMessage(38, msg.obj);
                    }
                    break;
                case 43:
                    lsLogUtil.instance().e("lsMediaCaptureImpl", "handleMessage......case Graffiti Parameter Error");
                    if(MediaCaptureImpl.this.messageCallback != null) {
                        MediaCaptureImpl.this.messageCallback.handleMessage(39, msg.obj);
                    }
                    break;
                case 44:
                    lsLogUtil.instance().i("lsMediaCaptureImpl", "handleMessage......case Mix Audio Finished");
                    if(MediaCaptureImpl.this.messageCallback != null) {
                        MediaCaptureImpl.this.messageCallback.handleMessage(40, msg.obj);
                    }
                    break;
                case 45:
                    lsLogUtil.instance().e("lsMediaCaptureImpl", "handleMessage......case URL Format Not Right");
                    if(MediaCaptureImpl.this.messageCallback != null) {
                        MediaCaptureImpl.this.messageCallback.handleMessage(41, msg.obj);
                    }
                    break;
                case 46:
                    lsLogUtil.instance().e("lsMediaCaptureImpl", "handleMessage......case URL Is Empty");
                    if(MediaCaptureImpl.this.messageCallback != null) {
                        MediaCaptureImpl.this.messageCallback.handleMessage(42, msg.obj);
                    }
            }

            super.handleMessage(msg);
        }
    }

    /**
     * Polls the busy flags every 100 ms until the ones for the format are all clear, then posts
     * message 3. RTMP_AND_MP4 waits on all nine, RTMP ignores mixAudioBusy and screenBusy, MP4
     * ignores encoderBusy and muxerBusy, and any other format posts at once. There is no time
     * limit, so a flag that stays set keeps this thread waiting.
     */
    private final class StopWaitTask extends TimerTask {
        private Timer timer;

        StopWaitTask(Timer timer) {
            this.timer = timer;
        }

        @Override
        public final void run() {
            // 等待各工作线程结束后再通知停止完成
            if(MediaCaptureImpl.this.liveStreamingPara.getFormatType() == lsMediaCapture.FormatType.RTMP_AND_MP4) {
                while(MediaCaptureImpl.this.cameraBusy || MediaCaptureImpl.this.audioBusy || MediaCaptureImpl.this.audioCapturing || MediaCaptureImpl.this.encoderBusy || MediaCaptureImpl.this.muxerBusy || MediaCaptureImpl.this.watermarkBusy || MediaCaptureImpl.this.audioEncodeBusy || MediaCaptureImpl.this.mixAudioBusy || MediaCaptureImpl.this.screenBusy) {
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                        // An interrupt is logged and polling continues.
                        lsLogUtil.instance().e("lsMediaCaptureImpl", "error : ", e);
                    }
                }
            } else if(MediaCaptureImpl.this.liveStreamingPara.getFormatType() == lsMediaCapture.FormatType.RTMP) {
                while(MediaCaptureImpl.this.cameraBusy || MediaCaptureImpl.this.audioBusy || MediaCaptureImpl.this.audioCapturing || MediaCaptureImpl.this.encoderBusy || MediaCaptureImpl.this.muxerBusy || MediaCaptureImpl.this.watermarkBusy || MediaCaptureImpl.this.audioEncodeBusy) {
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                        lsLogUtil.instance().e("lsMediaCaptureImpl", "error : ", e);
                    }
                }
            } else if(MediaCaptureImpl.this.liveStreamingPara.getFormatType() == lsMediaCapture.FormatType.MP4) {
                while(MediaCaptureImpl.this.cameraBusy || MediaCaptureImpl.this.audioBusy || MediaCaptureImpl.this.audioCapturing || MediaCaptureImpl.this.mixAudioBusy || MediaCaptureImpl.this.screenBusy || MediaCaptureImpl.this.watermarkBusy || MediaCaptureImpl.this.audioEncodeBusy) {
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                        lsLogUtil.instance().e("lsMediaCaptureImpl", "error : ", e);
                    }
                }
            }

            MediaCaptureImpl.sendMessage(3, (Object)null);
            // Cancelling its own Timer ends the thread created in scheduleStopCheck.
            this.timer.cancel();
        }
    }

    /**
     * Every 10 s, while video or audio is started and data is flowing, POSTs the push URL as JSON.
     * The reply goes to ServerCmdHandler together with the session, device id and URL captured at
     * first init. A 200 reply posts message 34 (app code 33). Any other status or an exception
     * posts 35 (app code 11) and sets config.enabled, so the next success is logged once.
     */
    private final class HeartbeatTask extends TimerTask {
        private HeartbeatTask() {
        }

        @Override
        public final void run() {
            // StatisticsTask clears dataSendOk with each bad-network warning, so heartbeats pause
            // until sending resumes.
            if((MediaCaptureImpl.this.videoStarted || MediaCaptureImpl.this.audioStarted) && MediaCaptureImpl.this.dataSendOk) {
                PushConfig config = MediaCaptureImpl.this.heartbeatInfo;
                if(config != null) {
                    try {
                        String url = GslbEndpoints.heartbeatUrl;
                        if(config.enabled) {
                            lsLogUtil.instance().i("lsHeartbeatLog", "start send heartbeat log url: " + url);
                        }

                        URL heartbeatUrl = new URL(url);
                        JSONObject body = new JSONObject();
                        body.put("push_url", config.streamUrl);
                        // org.json escapes / as \/ in toString, so the slashes are restored before
                        // sending.
                        String content = body.toString().replace("\\/", "/");
                        HttpURLConnection connection = (HttpURLConnection)heartbeatUrl.openConnection();
                        try {
                            connection.setDoOutput(true);
                            connection.setDoInput(true);
                            connection.setRequestMethod("POST");
                            connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                            connection.setConnectTimeout(30000);
                            connection.setReadTimeout(30000);
                            OutputStream output = connection.getOutputStream();
                            try {
                                output.write(content.getBytes());
                            } finally {
                                output.close();
                            }
                            int responseCode;
                            // Only status 200 counts as success. The whole body is read in 1 KB
                            // chunks before it is handed on.
                            if((responseCode = connection.getResponseCode()) == 200) {
                                InputStream input = connection.getInputStream();
                                try {
                                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                                    byte[] chunk = new byte[1024];

                                    while(true) {
                                        int read = input.read(chunk);
                                        if(read == -1) {
                                            String response = buffer.toString();
                                            buffer.close();
                                            // The full body goes to the ServerCmdHandler singleton
                                            // with the session, device and URL held in PushConfig.
                                            ServerCmdHandler.Holder.INSTANCE.handleResponse(response, config.sessionId, config.deviceId, config.streamUrl);
                                            if(config.enabled) {
                                                lsLogUtil.instance().i("lsHeartbeatLog", "send heartbeat log success");
                                                config.enabled = false;
                                            }

                                            MediaCaptureImpl.sendMessage(34, "Send Heartbeat Log Finished");
                                            break;
                                        }

                                        buffer.write(chunk, 0, read);
                                    }
                                } finally {
                                    input.close();
                                }
                            } else {
                                lsLogUtil.instance().e("lsHeartbeatLog", "send heartbeat log failed code: " + responseCode);
                                MediaCaptureImpl.reportHeartbeatError();
                                config.enabled = true;
                            }
                        } finally {
                            connection.disconnect();
                        }
                    } catch (Exception e) {
                        MediaCaptureImpl.reportHeartbeatError();
                        config.enabled = true;
                        lsLogUtil.instance().e("lsHeartbeatLog", "send heartbeat log failed " + e);
                    }
                }
            }
        }
    }

    /**
     * Each second, pulls native statistics into staticsData and the Statistics object, runs the
     * stall check, and posts message 37 with the statistics (app code 35). When uploads are
     * enabled it also records a sample. Before startLiveStreaming has created statistics, it logs
     * an error and posts 37 with null.
     */
    private final class StatisticsTask extends TimerTask {
        private boolean uploadEnabled = true;

        StatisticsTask(boolean uploadEnabled) {
            this.uploadEnabled = uploadEnabled;
        }

        @Override
        public final void run() {
            MediaCaptureImpl impl = MediaCaptureImpl.this;
            Statistics stats = impl.statistics;
            boolean updated = false;
            if(stats != null) {
                // GetStaticsData fills the array in place. Its result isn't checked, so updated
                // only means that statistics existed.
                lsMediaNative.GetStaticsData(impl.staticsData);
                updated = true;
            }

            if(updated) {
                int[] data = impl.staticsData;
                stats.videoEncodeFrameRate = data[0];
                stats.videoEncodeBitRate = data[1];
                stats.videoEncodeWidth = data[2];
                stats.videoEncodeHeight = data[3];
                stats.videoSetFrameRate = data[4];
                stats.videoSetBitRate = data[5];
                stats.videoSetWidth = data[6];
                stats.videoSetHeight = data[7];
                stats.audioEncodeBitRate = data[8];
                stats.videoRealSendBitRate = data[9];
                stats.audioRealSendBitRate = data[10];
                stats.totalRealSendBitRate = data[11];
                stats.videoPreProcessTime = data[12];
                stats.videoEncodeTime = data[13];
                stats.videoMuxAndSendTime = data[14];
                stats.audioPreProcessTime = data[15];
                stats.audioEncodeTime = data[16];
                stats.audioMuxAndSendTime = data[17];
                stats.writeFrameTime = data[18];
                // Index 22 takes the value at index 18, so recordSample's write_frame_time column
                // gets the current write time.
                data[22] = stats.writeFrameTime;
                // 推流时检测是否有数据发出，连续无数据判定为网络异常
                if(impl.liveStreamingPara.getFormatType() != lsMediaCapture.FormatType.RTMP
                        && impl.liveStreamingPara.getFormatType() != lsMediaCapture.FormatType.RTMP_AND_MP4
                        || (impl.liveStreamingPara.getStreamType() != lsMediaCapture.StreamType.AV || impl.videoRecording || impl.audioRecording || stats.videoEncodeFrameRate != 0 || stats.videoEncodeBitRate != 0)
                        && (impl.liveStreamingPara.getStreamType() != lsMediaCapture.StreamType.AUDIO || impl.audioRecording || stats.audioEncodeBitRate != 0)
                        && (impl.liveStreamingPara.getStreamType() != lsMediaCapture.StreamType.VIDEO || impl.videoRecording || stats.videoEncodeFrameRate != 0 || stats.videoEncodeBitRate != 0)
                        && stats.totalRealSendBitRate != 0) {
                    // Reached when the format is MP4 only, or when total send bitrate is non-zero
                    // and every stream in the type is recording or shows encoder output. Either
                    // case resets both silence counters and re-enables heartbeats.
                    impl.dataSendOk = true;
                    impl.noSendCount = 0;
                    impl.noSendSeconds = 0;
                } else {
                    // Silent tick. After 10 silent ticks a warning (38) is posted, heartbeats
                    // pause and noSendCount restarts, while noSendSeconds keeps counting. This
                    // gives warnings at 10 s and 20 s; at 30 s message 11 is posted instead and
                    // noSendSeconds restarts. noSendCount stays at 10 then, so the next silent
                    // tick warns again.
                    impl.noSendCount++;
                    impl.noSendSeconds++;
                    if(impl.noSendCount >= 10) {
                        if(impl.noSendSeconds >= 30) {
                            lsLogUtil.instance().e("lsMediaCaptureImpl", "network error mNoSendData in 30s, so close send heartBeat");
                            MediaCaptureImpl.sendMessage(11, "RTMP URL Error");
                            impl.noSendSeconds = 0;
                        } else {
                            MediaCaptureImpl.sendMessage(38, "Bad Network Detect");
                            impl.dataSendOk = false;
                            impl.noSendCount = 0;
                        }
                    }
                }
            } else {
                lsLogUtil.instance().e("lsMediaCaptureImpl", "getStaticsData error");
            }

            // Posted on every tick, even when native data was not read.
            MediaCaptureImpl.sendMessage(37, impl.statistics);
            // Uploads are off for MP4-only, so no samples are recorded in that case.
            if(this.uploadEnabled) {
                impl.recordSample();
            }

        }
    }
}
