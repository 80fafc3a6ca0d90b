/*
 * Wraps a capture-and-push engine, MediaCaptureImpl, behind a public API. The constructor sets up
 * endpoints, logging and native code, and the preview methods drive the camera through the
 * implementation's VideoCaptureManager. initLiveStream resolves the push address through a
 * GslbManager request or the speed-calculation helper, then hands that address and the QoS
 * settings to the implementation. The start, stop, pause, resume and record methods then forward
 * to it. Nearly every method first checks that mMediaCaptureImpl, and where needed its
 * videoManager or camera, is non-null and does nothing otherwise, so calls made after
 * uninitLsMediaCapture or destroyVideoPreview are ignored.
 */
package com.netease.LSMediaCapture;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.netease.LSMediaCapture.Proxy.GslbManager;
import com.netease.LSMediaCapture.Proxy.GslbOutParam;
import com.netease.LSMediaCapture.http.GslbEndpoints;
import com.netease.LSMediaCapture.http.SpeedCalcHelper;
import com.netease.LSMediaCapture.http.SpeedCalcThread;
import com.netease.LSMediaCapture.muxer.MediaMuxerCore;
import com.netease.LSMediaCapture.util.string.StringUtil;
import com.netease.LSMediaCapture.util.sys.AndroidDeviceUtil;
import com.netease.LSMediaCapture.video.CameraSwitchCallback;
import com.netease.LSMediaCapture.video.VideoCallback;
import com.netease.LSMediaCapture.video.VideoCaptureManager;
import com.netease.vcloud.video.effect.VideoEffect;
import com.netease.vcloud.video.render.NeteaseView;

/**
 * Holds no capture state of its own beyond the log-once flags and the speed helper. All stream,
 * camera and encoder state lives in fields of mMediaCaptureImpl, which this class reads and writes
 * directly.
 */
public class lsMediaCapture {

    /**
     * Preset names turned into a VideoPara by VideoPresets.create together with the 16:9 flag, in
     * startVideoPreview and changeCaptureFormat.
     */
    public enum VideoQuality {
        MEDIUM, HIGH, SUPER, SUPER_HIGH
    }

    /**
     * Selects where media comes from; setSourceType also sets cameraState to 2 for CustomAV and
     * CustomVideo, and sendCustomYUVData and sendCustomPCMData feed frames supplied by the app.
     */
    public enum SourceType {
        SDK, CustomAV, CustomAudio, CustomVideo
    }

    /**
     * Output target: initLiveStream builds a muxer up front for MP4 and RTMP_AND_MP4 when
     * autoRecord is on, while startRecord and stopRecord refuse to act for RTMP.
     */
    public enum FormatType {
        MP4, RTMP, RTMP_AND_MP4
    }

    /**
     * Chosen in LiveStreamingPara; startRecord uses it to decide whether audio, video or both are
     * written to the MP4 file.
     */
    public enum StreamType {
        AUDIO, VIDEO, AV
    }

    /**
     * Set in the constructor and cleared to null by uninitLsMediaCapture; the null checks on it
     * throughout make the object inert after release.
     */
    private MediaCaptureImpl mMediaCaptureImpl;

    public final static String SDK_VERSION = "v2.1.0";

    /**
     * Each of these three flags is cleared after its first log line, so repeated calls to
     * sendCustomYUVData, sendCustomPCMData and setGraffitiPara log their parameters only once per
     * instance.
     */
    private boolean customYUVLogOnce = true;

    private boolean customPCMLogOnce = true;

    private boolean graffitiLogOnce = true;

    /**
     * Supplies the network type for GslbManager requests and the fallback session id when the
     * speed helper yields none.
     */
    private AndroidDeviceUtil mDeviceUtil;

    /**
     * Handler taken from LsMediaCapturePara; it is also given to MediaCaptureImpl and to the speed
     * helper, so speed results reach the same receiver.
     */
    private lsMessageHandler mLsMessageHandler;

    /**
     * Created lazily by either startSpeedCalc overload and then reused; whether it exists decides
     * which branch initLiveStream takes to resolve the push address.
     */
    private SpeedCalcHelper mSpeedCalcHelper;

    private final String TAG = "lsMediaCapture";

    /**
     * Stream settings stored into mMediaCaptureImpl.liveStreamingPara by initLiveStream and read
     * later by startRecord and stopRecord; streamType and formatType start as null, qosOn and
     * autoRecord as true.
     */
    public static class LiveStreamingPara {
        private StreamType streamType;

        private FormatType formatType;

        private String recordPath;

        private boolean qosOn = true;

        /**
         * With autoRecord true, initLiveStream sets up the muxer itself for the MP4 formats, and
         * startRecord and stopRecord are rejected.
         */
        private boolean autoRecord = true;

        public void setStreamType(StreamType streamType) {
            this.streamType = streamType;
        }

        public void setFormatType(FormatType formatType) {
            this.formatType = formatType;
        }

        public void setRecordPath(String recordPath) {
            this.recordPath = recordPath;
        }

        public void setQosOn(boolean qosOn) {
            this.qosOn = qosOn;
        }

        public void setAutoRecord(boolean autoRecord) {
            this.autoRecord = autoRecord;
        }

        public StreamType getStreamType() {
            return streamType;
        }

        public FormatType getFormatType() {
            return formatType;
        }

        public String getRecordPath() {
            return recordPath;
        }

        public boolean isQosOn() {
            return qosOn;
        }

        public boolean isAutoRecord() {
            return autoRecord;
        }

        @Override
        public String toString() {
            return " streamType: " + streamType + " fromatType: " + formatType +
                    " recordPath: " + recordPath + " qosOn: " + qosOn + " autoRecord: " + autoRecord;
        }
    }

    /**
     * Value holder for capture size, frame rate and bitrate; every field is zero until set, and
     * instances are passed as they are to startPreview and changeVideoFormat.
     */
    public static class VideoPara {
        private int width;

        private int height;

        private int fps;

        private int bitrate;

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setFps(int fps) {
            this.fps = fps;
        }

        public void setBitrate(int bitrate) {
            this.bitrate = bitrate;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getFps() {
            return fps;
        }

        public int getBitrate() {
            return bitrate;
        }

        @Override
        public String toString() {
            return " width: " + width + " height: " + height + " fps: " + fps + " bitrate: " + bitrate;
        }
    }

    /**
     * Constructor input whose fields the lsMediaCapture constructor reads directly; the log level
     * defaults to WARN and uploadLog to false.
     */
    public static class LsMediaCapturePara {
        private Context Context;

        private lsMessageHandler lsMessageHandler;

        private lsLogUtil.LogLevel logLevel = lsLogUtil.LogLevel.WARN;

        private boolean uploadLog;

        public void setContext(Context context) {
            Context = context;
        }

        public void setMessageHandler(lsMessageHandler messageHandler) {
            this.lsMessageHandler = messageHandler;
        }

        public void setLogLevel(lsLogUtil.LogLevel logLevel) {
            this.logLevel = logLevel;
        }

        public void setUploadLog(boolean uploadLog) {
            this.uploadLog = uploadLog;
        }
    }


    /**
     * Hidden so that instances are only made with a LsMediaCapturePara.
     */
    private lsMediaCapture() {
        super();
    }

    /**
     * GslbEndpoints are initialized with the context before any address lookup can run. Next the
     * implementation is built with the message handler and the log file is opened with the chosen
     * level and upload flag. Native code is initialized last with InitAll. The parameter must be
     * non-null, because its fields are read directly.
     */
    public lsMediaCapture(LsMediaCapturePara lsMediaCapturePara) {
        super();

        Context context = lsMediaCapturePara.Context;

        GslbEndpoints.init(context);

        mDeviceUtil = new AndroidDeviceUtil(context);

        mLsMessageHandler = lsMediaCapturePara.lsMessageHandler;

        mMediaCaptureImpl = new MediaCaptureImpl(mLsMessageHandler, context);

        lsLogUtil.instance().initLogFile(context, lsMediaCapturePara.logLevel, lsMediaCapturePara.uploadLog);

        lsLogUtil.instance().i(TAG, "new lsMediaCapture()", true);

        lsMediaNative.InitAll();
    }

    /**
     * Only CustomAV and CustomVideo change cameraState, setting it to 2. SDK and CustomAudio only
     * record the source type and leave cameraState as it was. After release the call does nothing.
     */
    public void setSourceType(SourceType sourcType) {
        lsLogUtil.instance().i(TAG, "setSourceType", true);
        if (mMediaCaptureImpl != null) {
            mMediaCaptureImpl.sourceType = sourcType;
            switch (sourcType) {
                case CustomAV:
                case CustomVideo:
                    mMediaCaptureImpl.cameraState = 2;
                    break;
            }
        }
    }

    /**
     * 释放 lsMediaCapture 对象，由上层调用,此函数是同步函数
     *
     * @param needUnInit
     *            是否uninit native code,如果为true,则后续不能继续调用native 函数接口
     */
    public void uninitLsMediaCapture(final boolean needUnInit) {

        lsLogUtil.instance().i(TAG , "uninitLsMediaCapture  uninitNow : " + needUnInit, true);

        // Detaching the handler first keeps a speed test that is still running from posting
        // results to the app after release.
        if (mSpeedCalcHelper != null) {
            mSpeedCalcHelper.messageHandler = null;
        }

        if (mMediaCaptureImpl != null) {
            // uninitOnStop is set for both values of needUnInit, and streamInitialized takes the
            // value of needUnInit, so the callback thread, native layer and logger are torn down
            // here only when it is true.
            mMediaCaptureImpl.uninitOnStop = true;
            mMediaCaptureImpl.streamInitialized = needUnInit;
            if (mMediaCaptureImpl.streamInitialized) {
                // messageHandler is static, so clearing it affects every lsMediaCapture instance in
                // the process, not only this one.
                if (MediaCaptureImpl.messageHandler != null) {
                    MediaCaptureImpl.messageHandler.removeCallbacksAndMessages(null);
                    MediaCaptureImpl.messageHandler = null;
                }

                // quit ends the callback thread's looper and join waits at most 3000 ms, so this
                // release can block the caller for up to 3 seconds; any exception is only printed.
                if (!mMediaCaptureImpl.callbackThread.isInterrupted()) {
                    try {
                        mMediaCaptureImpl.callbackThread.quit();
                        mMediaCaptureImpl.callbackThread.join(3000L);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                lsLogUtil.instance().i("lsMediaCaptureImpl", "call lsMediaNative.UnInitAll()");
                // Native teardown comes before the logger's unInit, so the log line just above is
                // still written; no native call may follow UnInitAll.
                lsMediaNative.UnInitAll();
                lsLogUtil.instance().unInit();
                mMediaCaptureImpl.messageCallback = null;
            }
            // Cleared for both values of needUnInit, so every method guarded by the null check
            // becomes a no-op for this instance.
            mMediaCaptureImpl = null;
        }
    }

    /**
     * Feeds one YUV frame from the app to the video encoder. On the first call with an encoder
     * present, hasAudioPending acts as a configured-once flag: the encoder gets the implementation
     * as its listener and is configured with this call's bitrate and fps plus the stored qos
     * fields. For example, a first call with 1500000 and 20 configures those values, and a later
     * call passing 30 fps still encodes under the first configuration. A nonzero captureFrame
     * result goes to onError.
     */
    public void sendCustomYUVData(final byte[] data, final int videoWidth, final int videoHeight,
                                    final int bitrate, final int fps) {

        if (customYUVLogOnce) {
            lsLogUtil.instance().i(TAG, "sendCustomYUVData  videoWidth: " + videoWidth +
                    " videoHeight: " + videoHeight + " bitrate: " + bitrate + " framerate: " + fps, true);
            customYUVLogOnce = false;
        }

        if (mMediaCaptureImpl != null && mMediaCaptureImpl.videoEncoder != null) {
            if (!mMediaCaptureImpl.hasAudioPending) {
                mMediaCaptureImpl.hasAudioPending = true;
                mMediaCaptureImpl.videoEncoder.listener = mMediaCaptureImpl;
                mMediaCaptureImpl.videoEncoder.configure(bitrate, fps, mMediaCaptureImpl.qosLevel,
                        mMediaCaptureImpl.qosMaxValue, mMediaCaptureImpl.qosBadCount, mMediaCaptureImpl.qosWindow,
                        mMediaCaptureImpl.qosStepCount, mMediaCaptureImpl.qosCooldown, mMediaCaptureImpl.qosSteps,
                        mMediaCaptureImpl.qosIntervalFrames, mMediaCaptureImpl.qosUpCount,
                        mMediaCaptureImpl.qosDownCount, mMediaCaptureImpl.qosThreshold);
            }

            int result = mMediaCaptureImpl.videoEncoder.captureFrame(data , videoWidth , videoHeight);

            if (result != 0) {
                mMediaCaptureImpl.onError(result);
            }

        }
    }

    /**
     * Pushes one PCM buffer through the audio capture thread, and only while its recording flag is
     * set. The first buffer, at frameCount 0, only triggers lsMediaNative.InitAudio with the
     * thread's own channel, rate, bitrate and format settings; its samples are not forwarded. From
     * the second buffer on, the data goes to onAudioData with the full array length. frameCount
     * rises on every accepted call, including the first.
     */
    public void sendCustomPCMData(final byte[] data) {

        if (customPCMLogOnce) {
            lsLogUtil.instance().i(TAG, "sendCustomPCMData", true);
            customPCMLogOnce = false;
        }

        if (mMediaCaptureImpl != null && mMediaCaptureImpl.audioRecordThread != null) {

            AudioCaptureThread audioRecorder = mMediaCaptureImpl.audioRecordThread;

            if (audioRecorder.recording) {
                /** audioRecorder is still not inited */
                if (audioRecorder.frameCount == 0) {

                    int ret = 0;

                    lsLogUtil.instance().i("lsAudioCapture", "lsMediaNative.InitAudio");

                    // ret collects InitAudio's return value, so any nonzero result counts as
                    // failure and is reported with notifyStatus(-1).
                    ret += lsMediaNative.InitAudio(audioRecorder.channelConfig, audioRecorder.sampleRate, audioRecorder.bitRate,
                            audioRecorder.audioFormat, audioRecorder.initParam);

                    // onResumePipeline is called even when InitAudio failed, before the failure is
                    // reported.
                    if (audioRecorder.listener != null ) {
                        audioRecorder.listener.onResumePipeline();
                    }

                    if (ret != 0) {
                        lsLogUtil.instance().e("lsAudioCapture", "InitAudio failed");
                        audioRecorder.notifyStatus(-1);
                    }

                } else {
                    audioRecorder.onAudioData(data, data.length);
                }

                audioRecorder.frameCount++;
            }

        }
    }

    /**
     * Builds a VideoPara from the preset and the 16:9 flag and stores it on the implementation
     * before starting the preview with it, so later steps read the same value.
     */
    public void startVideoPreview(final NeteaseView videoView, final boolean isFaceFront, final boolean enableSDKFilter,
    						final VideoQuality videoQuality, final boolean scale_16x9) {

        lsLogUtil.instance().i(TAG, "startVideoPreview  frontCamera : " + isFaceFront +
            " filter: " + enableSDKFilter + " VideoQuality: " + videoQuality + " scale_16x9: " + scale_16x9 +
            " videoView: " + videoView ,true);

    	 if (mMediaCaptureImpl != null) {
             mMediaCaptureImpl.videoPara = VideoPresets.create(videoQuality, scale_16x9);
             mMediaCaptureImpl.startPreview(videoView, isFaceFront, enableSDKFilter, mMediaCaptureImpl.videoPara);
         } else {
             lsLogUtil.instance().e(TAG, "startVideoPreview failed because uninitLsMediaCapture", true);
         }
    }

    /**
     * Works like startVideoPreview but uses the caller's VideoPara directly and leaves
     * mMediaCaptureImpl.videoPara unchanged.
     */
    public void startVideoPreviewEx(final NeteaseView videoView, final boolean isFaceFront,
            final boolean enableSDKFilter, final VideoPara videoPara) {

        lsLogUtil.instance().i(TAG, "startVideoPreviewEx  frontCamera : " + isFaceFront +
            " filter: " + enableSDKFilter + " VideoPara: " + videoPara + " videoView: " + videoView, true);

        if (mMediaCaptureImpl != null) {
            mMediaCaptureImpl.startPreview(videoView, isFaceFront, enableSDKFilter, videoPara);
        } else {
            lsLogUtil.instance().e(TAG, "startVideoPreview failed because uninitLsMediaCapture", true);
        }
    }

    /**
     * Stops camera capture but keeps the VideoCaptureManager and its camera objects;
     * destroyVideoPreview is the call that releases them.
     */
    public void stopVideoPreview() {

        lsLogUtil.instance().i(TAG, "stopVideoPreview", true);

        if (mMediaCaptureImpl != null) {
            if (mMediaCaptureImpl.videoManager != null) {
                mMediaCaptureImpl.videoManager.stopCapture();
            }

            // cameraState is reset to 0 under cameraLock even when videoManager is null, replacing
            // the 2 that setSourceType sets for custom video sources.
            synchronized (mMediaCaptureImpl.cameraLock) {
                mMediaCaptureImpl.cameraState = 0;
            }
        }
    }

    /**
     * Tears the capture manager down in order: dispose the camera, uninit the effect pipeline,
     * release the camera, drop the callbacks and the render view, then clear the implementation's
     * reference. Afterwards every method that needs videoManager does nothing.
     */
    public void destroyVideoPreview() {

        lsLogUtil.instance().i(TAG, "destroyVideoPreview", true);

        if (mMediaCaptureImpl != null && mMediaCaptureImpl.videoManager != null){
            VideoCaptureManager videoManager = mMediaCaptureImpl.videoManager;

            lsLogUtil.instance().i("VideoManager", "VideoManager release");

            if (videoManager.camera != null) {
                videoManager.camera.dispose();
                videoManager.camera = null;
            }

            if (videoManager.effect != null) {
                lsLogUtil.instance().i("VideoManager", "mEffect.unInit()");
                videoManager.effect.unInit();
                videoManager.effect = null;
            }

            videoManager.releaseCamera();
            videoManager.rawDataCallback = null;
            videoManager.frameListener = null;
            videoManager.renderView = null;
            videoManager.decimator = null;
            videoManager.surfaceListener = null;
            videoManager.decimator = null;
            videoManager.flashErrorHandler = null;

            mMediaCaptureImpl.videoManager = null;
        }
    }

    /**
     * Passes the push URL and the current network type to a fresh GslbManager and returns the
     * output object it filled; callers read url, sourceType, cdnType and qosConfig from it.
     */
    private GslbOutParam gslbRequest(String url) {
        GslbOutParam gslbOutParam = new GslbOutParam();

        GslbManager gslbManager = new GslbManager();

        gslbManager.request(url, null, gslbOutParam, mDeviceUtil.getNetWorkType());

        return gslbOutParam;
    }

    /**
     * Public speed test. On first use it creates the helper with the file-upload function and the
     * app's message handler. It then starts the helper with the caller's byte count and false as
     * the last argument. The helper is kept for later calls and for initLiveStream.
     */
    public void startSpeedCalc(String url, long byteCount) {
        lsLogUtil.instance().i(TAG, "startSpeedCalc url : " + url + " bytes: " + byteCount, true);

        if (mSpeedCalcHelper == null) {
            mSpeedCalcHelper = new SpeedCalcHelper(
                    SpeedCalcThread.SpeedCalcFunc.SPEED_CALC_FUNC_FILEUPLOAD, mDeviceUtil);

            mSpeedCalcHelper.messageHandler = mLsMessageHandler;
        }

        mSpeedCalcHelper.start(url, byteCount, false);
    }

    /**
     * Variant used by initLiveStream when the server config enables speed calculation; it always
     * uploads 500 × 1024 = 512000 bytes and passes true as the last argument to start.
     */
    private void startSpeedCalc(String url) {
        lsLogUtil.instance().i( TAG, "startSpeedCalc by server command url : " + url);

        if (mSpeedCalcHelper == null) {
            mSpeedCalcHelper = new SpeedCalcHelper(
                    SpeedCalcThread.SpeedCalcFunc.SPEED_CALC_FUNC_FILEUPLOAD, mDeviceUtil);

            mSpeedCalcHelper.messageHandler = mLsMessageHandler;
        }

        mSpeedCalcHelper.start(url, 500l * 1024, true);
    }

    /**
     * Stops only the helper's thread; the helper itself is kept, so initLiveStream still consults
     * it afterwards.
     */
    public void stopSpeedCalc(){

        lsLogUtil.instance().i(TAG, "stopSpeedCalc ", true);

        if ( mSpeedCalcHelper != null ) {
            mSpeedCalcHelper.speedCalcThread.stopCalc();
        }
    }

    /**
     * Resolves the real push address and hands it, together with the QoS settings and stream
     * parameters, to the implementation. Returns true only if every check passes and the
     * implementation's initLiveStreaming succeeds. An empty srcUrl returns false before anything
     * else happens, including setting the logger's push URL.
     */
    public boolean initLiveStream(final LiveStreamingPara livestreamingParam , String srcUrl) {

        boolean result = false;

        if ( StringUtil.isEmpty( srcUrl )) {
            lsLogUtil.instance().e(TAG, "推流地址不允许为空", true);
            return result;
        }

        lsLogUtil.instance().i(TAG, "initLiveStream url: " + srcUrl, true);

        lsLogUtil.instance().setPushUrl(srcUrl);

        String sessionID;
        GslbOutParam gslbOutParam;

        // With no speed helper yet, the address comes from a fresh GslbManager request. If its
        // qosConfig enables speed calculation, a speed test starts and its resolved parameters
        // replace the request's result, keeping the request's qosConfig. Otherwise the device
        // session id is used.
        if (mSpeedCalcHelper == null) {
            gslbOutParam = gslbRequest(srcUrl);
            if (gslbOutParam.qosConfig != null) {
                // logMode 1 raises logging to INFO with the flag true, logMode 2 calls
                // changeLogLevel with null and false, and any other value leaves logging
                // untouched; the other branch repeats the same rule.
                if (gslbOutParam.qosConfig.logMode == 1) {
                    lsLogUtil.instance().changeLogLevel(lsLogUtil.LogLevel.INFO, true);
                } else if (gslbOutParam.qosConfig.logMode == 2) {
                    lsLogUtil.instance().changeLogLevel(null, false);
                }
            }

            if (gslbOutParam.qosConfig != null && gslbOutParam.qosConfig.speedCalcEnabled) {
                startSpeedCalc(srcUrl);

                GslbOutParam speedCalcParam = mSpeedCalcHelper.fetchParam(srcUrl);
                // A null from fetchParam means the helper has no result for this URL, so the
                // request's result stays and the session id falls back to the device's.
                if (speedCalcParam == null) {
                    sessionID = mDeviceUtil.getSessionID();
                } else {
                    speedCalcParam.qosConfig = gslbOutParam.qosConfig;
                    gslbOutParam = speedCalcParam;
                    sessionID = mSpeedCalcHelper.sessionId;
                }
            } else {
                sessionID =  mDeviceUtil.getSessionID();
            }
        } else {
            // With an existing helper, such as after the app called startSpeedCalc, its parameters
            // and session id are preferred. A GslbManager request runs only when fetchParam
            // returns null, and on that path qosConfig and the session id come from the request
            // and the device.
            gslbOutParam = mSpeedCalcHelper.fetchParam(srcUrl);

            if (gslbOutParam == null) {
                gslbOutParam = gslbRequest(srcUrl);
                if (gslbOutParam.qosConfig != null) {
                    if (gslbOutParam.qosConfig.logMode == 1) {
                        lsLogUtil.instance().changeLogLevel(lsLogUtil.LogLevel.INFO, true);
                    } else if (gslbOutParam.qosConfig.logMode == 2) {
                        lsLogUtil.instance().changeLogLevel(null, false);
                    }
                }

                sessionID = mDeviceUtil.getSessionID();

            } else {
                sessionID = mSpeedCalcHelper.sessionId;
            }
        }

        if (mMediaCaptureImpl != null) {

            // The do-while(false) lets each failed check break straight to the final log line and
            // return, with result still false.
            do {
                if (TextUtils.isEmpty(gslbOutParam.url)) {

                    // Reports the empty resolved address through the static message path with code
                    // 46.
                    MediaCaptureImpl.sendMessage(46,
                            "URL Is Empty");

                    break;
                }
                mMediaCaptureImpl.streamSourceType = gslbOutParam.sourceType;
                // Whether cdnType is SERVER_AUTO becomes the second argument of getPushSourceType;
                // a return value of 1 rejects the URL with code 45.
                boolean isSewater = (GslbOutParam.CND_TYPE.SERVER_AUTO == gslbOutParam.cdnType);
                if (MediaCaptureImpl.getPushSourceType(gslbOutParam.url, isSewater) == 1) {

                    MediaCaptureImpl.sendMessage(45,
                            "URL Format Not Right");

                    break;
                }

                mMediaCaptureImpl.pushUrl = gslbOutParam.url;

                // QoS values are copied only when qosConfig exists and is enabled. Otherwise the
                // implementation keeps the qos values it already held, which sendCustomYUVData
                // later passes to the encoder's configure.
                if (gslbOutParam.qosConfig != null) {
                    int level = gslbOutParam.qosConfig.level;
                    boolean enabled = gslbOutParam.qosConfig.enabled;
                    int maxValue = gslbOutParam.qosConfig.maxValue;
                    int badCount = gslbOutParam.qosConfig.badCount;
                    int window = gslbOutParam.qosConfig.window;
                    int stepCount = gslbOutParam.qosConfig.stepCount;
                    int cooldown = gslbOutParam.qosConfig.cooldown;
                    int steps = gslbOutParam.qosConfig.steps;
                    int intervalFrames = gslbOutParam.qosConfig.intervalFrames;
                    int upCount = gslbOutParam.qosConfig.upCount;
                    int downCount = gslbOutParam.qosConfig.downCount;
                    int threshold = gslbOutParam.qosConfig.threshold;

                    if (enabled) {
                        mMediaCaptureImpl.qosLevel = level;
                        mMediaCaptureImpl.qosMaxValue = maxValue;
                        mMediaCaptureImpl.qosBadCount = badCount;
                        mMediaCaptureImpl.qosWindow = window;
                        mMediaCaptureImpl.qosStepCount = stepCount;
                        mMediaCaptureImpl.qosCooldown = cooldown;
                        mMediaCaptureImpl.qosSteps = steps;
                        mMediaCaptureImpl.qosIntervalFrames = intervalFrames;
                        mMediaCaptureImpl.qosUpCount = upCount;
                        mMediaCaptureImpl.qosDownCount = downCount;
                        mMediaCaptureImpl.qosThreshold = threshold;
                    }
                }

                // Stored before the muxer check, and startRecord and stopRecord rely on this field
                // being non-null; livestreamingParam must itself be non-null, because its format
                // type is read next.
                mMediaCaptureImpl.liveStreamingPara = livestreamingParam;

                lsLogUtil.instance().i("lsMediaCaptureImpl",
                        "real push url: " + mMediaCaptureImpl.pushUrl);

                // A muxer is created here only for MP4 or RTMP_AND_MP4 with autoRecord on, using
                // the record path from the parameters; with autoRecord off, startRecord creates
                // one later on demand.
                if ((livestreamingParam.getFormatType() == FormatType.MP4 || livestreamingParam
                        .getFormatType() == FormatType.RTMP_AND_MP4)
                        && livestreamingParam.isAutoRecord()) {

                    lsLogUtil.instance().i("lsMediaCaptureImpl", "set mediaMuxer ");

                    mMediaCaptureImpl.outputPath = mMediaCaptureImpl.liveStreamingPara
                            .getRecordPath();

                    mMediaCaptureImpl.muxer = new MediaMuxerCore();

                    lsMediaNative.SetMuxer(mMediaCaptureImpl.muxer);
                }

                // The session id chosen above, from the speed helper or the device, goes to the
                // implementation's setup.
                if (mMediaCaptureImpl.initLiveStreaming(sessionID)) {
                    result = true;
                }

            } while (false);
        }

        lsLogUtil.instance().i(TAG, "initLiveStream return : " + result, true);

        return result;
    }

    public void startLiveStreaming() {

        lsLogUtil.instance().i(TAG, "startLiveStreaming", true);

        if (mMediaCaptureImpl != null) {
            mMediaCaptureImpl.startLiveStreaming();
        }
    }

    public void stopLiveStreaming() {

        lsLogUtil.instance().i(TAG, "stopLiveStreaming", true);

        if (mMediaCaptureImpl != null) {
            mMediaCaptureImpl.stopLiveStreaming();
        }
    }

    /**
     * The restarting flag makes further calls no-ops while it stays set; this method itself only
     * sets the flag and stops the stream.
     */
    public void restartLiveStream() {

        lsLogUtil.instance().i(TAG, "restartLiveStream", true);

        if (mMediaCaptureImpl != null && ! mMediaCaptureImpl.restarting ) {
            mMediaCaptureImpl.restarting = true;

            mMediaCaptureImpl.stopLiveStreaming();
        }
    }

    /**
     * 暂停视频推流
     */
    public void pauseVideoLiveStream() {

        lsLogUtil.instance().i(TAG, "pauseVideoLiveStream", true);

        if (mMediaCaptureImpl != null) {
            lsLogUtil.instance().i("lsMediaCaptureImpl" , "pauseVideoLiveStream");

            // Pausing sets the encoder's stopped flag when an encoder exists and sets
            // videoRecording to true; resumeVideoLiveStream clears both.
            if (mMediaCaptureImpl.videoEncoder != null) {
                mMediaCaptureImpl.videoEncoder.stopped = true;
            }

            mMediaCaptureImpl.videoRecording = true;
        }
    }

    /**
     * 恢复视频推流
     */
    public void resumeVideoLiveStream() {

        lsLogUtil.instance().i(TAG, "resumeVideoLiveStream", true);

        if (mMediaCaptureImpl != null) {
            lsLogUtil.instance().i("lsMediaCaptureImpl" , "resumeVideoLiveStream");

            if (mMediaCaptureImpl.videoEncoder != null) {
                mMediaCaptureImpl.videoEncoder.stopped = false;
            }

            mMediaCaptureImpl.videoRecording = false;
        }
    }

    /**
     * 暂停音频推流
     */
    public void pauseAudioLiveStream() {

        lsLogUtil.instance().i(TAG, "pauseAudioLiveStream", true);

        if (mMediaCaptureImpl != null) {
            // This is the same call that backgroundAudioEncode makes, so the two methods have the
            // same effect.
            mMediaCaptureImpl.pauseAudioEncode();
        }
    }

    /**
     * 恢复音频推流
     */
    public void resumeAudioLiveStream() {

        lsLogUtil.instance().i(TAG, "resumeAudioLiveStream", true);

        if (mMediaCaptureImpl != null) {
            mMediaCaptureImpl.resumeAudioEncode();
        }
    }

    /**
     * Takes effect only if a preview has already created the capture manager; a callback passed
     * earlier is not stored anywhere.
     */
    public void setCaptureRawDataCB(VideoCallback videoCallback) {
        if (mMediaCaptureImpl != null && mMediaCaptureImpl.videoManager != null) {
            mMediaCaptureImpl.videoManager.rawDataCallback = videoCallback;
        }
    }

    /**
     * Stored on the implementation even before any preview exists.
     */
    public void setAudioRawDataCB(lsAudioCaptureCallback lsAudioCaptureCallback) {
        if (mMediaCaptureImpl != null) {
            mMediaCaptureImpl.audioCaptureCallback = lsAudioCaptureCallback;
        }
    }

    /**
     * Clears only the implementation's messageCallback; the static handler and the
     * lsMessageHandler reference held here are left as they are.
     */
    public void releaseMessageHandler() {

        lsLogUtil.instance().i(TAG, "releaseMessageHandler", true);

        if (mMediaCaptureImpl != null) {
            mMediaCaptureImpl.messageCallback = null;
        }
    }

    /**
     * Creates and prepares a player only when none exists. If one is already present, ret stays
     * false and the call returns false without touching it. Otherwise the result of prepare
     * decides the return value.
     */
    public boolean startPlayMusic(final String filepath, final boolean isLooping) {

        lsLogUtil.instance().i(TAG, "startPlayMusic : " + filepath + " loop: " + isLooping, true);

        if (mMediaCaptureImpl != null) {
            boolean ret = false;
            if (mMediaCaptureImpl.backgroundPlayer == null) {
                mMediaCaptureImpl.backgroundPlayer = new AudioPlayer(
                        filepath, isLooping);
                // MixFinishedCallback is given the implementation, which it holds as its target.
                mMediaCaptureImpl.backgroundPlayer.callback = new MixFinishedCallback(
                        mMediaCaptureImpl);
                ret = mMediaCaptureImpl.backgroundPlayer.prepare();
            }

            if (ret) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns whatever releaseBackgroundMusic reports, and false after release.
     */
    public boolean stopPlayMusic() {

        lsLogUtil.instance().i(TAG, "stopPlayMusic", true);

        if (mMediaCaptureImpl != null) {
            if (mMediaCaptureImpl.releaseBackgroundMusic()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns true whenever a background player exists, even if its inner player is null or
     * already playing; start is called only when the inner player exists and is not playing.
     */
    public boolean resumePlayMusic() {

        lsLogUtil.instance().i(TAG, "resumePlayMusic", true);

        if (mMediaCaptureImpl != null) {
            boolean flag = false;
            if (mMediaCaptureImpl.backgroundPlayer != null) {
                AudioPlayer player = mMediaCaptureImpl.backgroundPlayer;
                if (player.player != null && !player.player.isPlaying()) {
                    player.player.start();
                }
                flag = true;
            }

            if (flag) {
                return true;
            }
        }

        return false;
    }

    /**
     * Mirrors resumePlayMusic: pause is issued only while the inner player is playing, and true is
     * returned whenever a background player exists.
     */
    public boolean pausePlayMusic() {

        lsLogUtil.instance().i(TAG, "pausePlayMusic", true);

        if (mMediaCaptureImpl != null) {
            boolean flag = false;
            if (mMediaCaptureImpl.backgroundPlayer != null) {
                AudioPlayer player = mMediaCaptureImpl.backgroundPlayer;
                if (player.player != null && player.player.isPlaying()) {
                    player.player.pause();
                }
                flag = true;
            }

            if (flag) {
                return true;
            }
        }

        return false;
    }

    /**
     * Swaps camera capture for a BackgroundThread. Capture is stopped and the camera released,
     * then a thread bound to the manager's handler is created and its running flag is set before
     * start. The method does nothing for custom video sources or when video has not started.
     */
    public void backgroundVideoEncode() {

        lsLogUtil.instance().i(TAG, "backgroundVideoEncode", true);

        if (mMediaCaptureImpl != null) {
            lsLogUtil.instance().i("lsMediaCaptureImpl" , "backgroundVideoEncode");

            if (mMediaCaptureImpl.hasCustomVideoSource()) {
                // 外部提供数据源时不需要执行操作
                return;
            }

            // Returning here leaves camera capture running untouched.
            if (!mMediaCaptureImpl.videoStarted) {
                lsLogUtil.instance().w("lsMediaCaptureImpl" ,
                        "backgroundVideoEncode but not called startVideoLiveStream so cancel");
                return;
            }

            if (mMediaCaptureImpl.videoManager != null) {
                VideoCaptureManager videoManager = mMediaCaptureImpl.videoManager;
                videoManager.stopCapture();
                videoManager.releaseCamera();
                videoManager.backgroundThread = videoManager.new BackgroundThread(videoManager.handler);
                videoManager.backgroundThread.running = true;
                videoManager.backgroundThread.start();
                lsLogUtil.instance().i("VideoManager", "startBackgroundThread");
            }
        }
    }

    /**
     * Brings the camera back at the view size the manager recorded; releaseCamera runs first, so
     * startCamera always begins from a released camera. Unlike backgroundVideoEncode, this method
     * does not check videoStarted.
     */
    public void resumeVideoEncode() {

        lsLogUtil.instance().i(TAG, "resumeVideoEncode", true);

        if (mMediaCaptureImpl != null) {
            lsLogUtil.instance().i("lsMediaCaptureImpl" , "resumeVideoEncode ");

            if (mMediaCaptureImpl.hasCustomVideoSource()) {
                // 外部提供数据源时不需要执行操作
                return;
            }

            if (mMediaCaptureImpl.videoManager != null) {
                VideoCaptureManager videoManager = mMediaCaptureImpl.videoManager;
                videoManager.releaseCamera();
                videoManager.startCamera(videoManager.viewWidth, videoManager.viewHeight, videoManager.handler);
            }

        }
    }

    /**
     * Makes the same call as pauseAudioLiveStream, and resumeAudioEncode below matches
     * resumeAudioLiveStream.
     */
    public void backgroundAudioEncode() {

        lsLogUtil.instance().i(TAG, "backgroundAudioEncode", true);

        if (mMediaCaptureImpl != null) {
            mMediaCaptureImpl.pauseAudioEncode();
        }
    }

    public void resumeAudioEncode() {

        lsLogUtil.instance().i(TAG, "resumeAudioEncode", true);

        if (mMediaCaptureImpl != null) {
            mMediaCaptureImpl.resumeAudioEncode();
        }
    }

    /**
     * Needs both the manager and an open camera; the CameraSwitchCallback is given the manager to
     * handle the switch result.
     */
    public void switchCamera() {

        lsLogUtil.instance().i(TAG, "switchCamera", true);

        if (mMediaCaptureImpl != null && mMediaCaptureImpl.videoManager != null) {
            VideoCaptureManager videoManager = mMediaCaptureImpl.videoManager;
            if (videoManager.camera != null) {
                lsLogUtil.instance().i("VideoManager", "switchCamera ");

                videoManager.camera.switchCamera(new CameraSwitchCallback(videoManager));
            }
        }
    }

    /**
     * Logs the bitmap size when a bitmap is given, then passes the bitmap and position to the
     * effect pipeline; without a manager or effect the watermark is not stored for later.
     */
    public void setWaterMarkPara(final Bitmap bmp, final int orientX, final int orientY) {

        lsLogUtil.instance().i(TAG, "setWaterMarkPara bitmap: " + bmp +
                " x: " + orientX + " y: "  + orientY, true);

        if (bmp != null) {
            lsLogUtil.instance().i(TAG, "setWaterMarkPara bitmap width:  " + bmp.getWidth() +
                    " height: "  + bmp.getHeight(), true);
        }

        if (mMediaCaptureImpl != null && mMediaCaptureImpl.videoManager != null) {
            VideoCaptureManager videoManager = mMediaCaptureImpl.videoManager;
            if (videoManager.effect != null) {
                videoManager.effect.addWaterMark(bmp, orientX, orientY);
            }
        }

    }

    /**
     * Only sets a manager flag, and has no effect if called before the preview exists.
     */
    public void setWaterPreview(final boolean enable) {

        lsLogUtil.instance().i(TAG, "setWaterPreview: " + enable, true);

        if (mMediaCaptureImpl != null && mMediaCaptureImpl.videoManager != null) {
            mMediaCaptureImpl.videoManager.waterPreview = enable;
        }

    }

    /**
     * duration is logged under the label fps and repeat under looped; both go unchanged to
     * addDynamicWaterMark together with the manager's handler.
     */
    public void setDynamicWaterMarkPara(final Bitmap[] bmparr, final int orientX, final int orientY,
                                        final int duration, final boolean repeat) {

        lsLogUtil.instance().i(TAG, "setDynamicWaterMarkPara fps: " + duration +
                " looped: " + repeat + " x: " + orientX + " y: "  + orientY);

        if (mMediaCaptureImpl != null && mMediaCaptureImpl.videoManager != null) {
            VideoCaptureManager videoManager = mMediaCaptureImpl.videoManager;
            if (videoManager.effect != null) {
                videoManager.effect.addDynamicWaterMark(bmparr, orientX, orientY, duration,
                        videoManager.handler, repeat);
            }
        }

    }

    public void setDynamicWaterPreview(final boolean enable) {

        lsLogUtil.instance().i(TAG, "setDynamicWaterPreview: " + enable, true);

        if (mMediaCaptureImpl != null && mMediaCaptureImpl.videoManager != null) {
            mMediaCaptureImpl.videoManager.dynamicWaterPreview = enable;
        }

    }

    /**
     * Logs its parameters only on the first call; every call then passes its bitmap and position
     * to the effect pipeline when one exists.
     */
    public void setGraffitiPara(final Bitmap bmp, final int orientX, final int orientY) {

        if (graffitiLogOnce) {
            lsLogUtil.instance().i(TAG, "setGraffitiPara  bitmap: " + bmp +
                    " x: " + orientX + " y: "  + orientY, true);

            if (bmp != null) {
                lsLogUtil.instance().i(TAG, "setGraffitiPara bitmap width:  " + bmp.getWidth() +
                        " height: "  + bmp.getHeight(), true);
            }

            graffitiLogOnce = false;
        }

        if (mMediaCaptureImpl != null && mMediaCaptureImpl.videoManager != null) {
            VideoCaptureManager videoManager = mMediaCaptureImpl.videoManager;
            if (videoManager.effect != null) {
                videoManager.effect.addGraffiti(bmp, orientX, orientY);
            }
        }

    }

    public void setGraffitiPreview(final boolean enable) {

        lsLogUtil.instance().i(TAG, "setGraffitiPreview: " + enable, true);

        if (mMediaCaptureImpl != null && mMediaCaptureImpl.videoManager != null) {
            mMediaCaptureImpl.videoManager.graffitiPreview = enable;
        }

    }

    /**
     * The zoom value goes straight to the camera with no clamping here; getCameraMaxZoomValue
     * returns the camera's getMaxZoom.
     */
    public void setCameraZoomPara(final int zoom) {

        if (mMediaCaptureImpl != null && mMediaCaptureImpl.videoManager != null) {
            VideoCaptureManager videoManager = mMediaCaptureImpl.videoManager;
            if (videoManager.camera != null) {
                videoManager.camera.setZoom(zoom);
            }
        }
    }

    /**
     * Returns 0 when there is no manager or camera, so 0 also means the value is unavailable.
     */
    public int getCameraZoomValue() {
        if (mMediaCaptureImpl != null && mMediaCaptureImpl.videoManager != null) {
            VideoCaptureManager videoManager = mMediaCaptureImpl.videoManager;
            if (videoManager.camera != null) {
                return videoManager.camera.getCurrentZoom();
            }
        }

        return 0;
    }

    public int getCameraMaxZoomValue() {
        if (mMediaCaptureImpl != null && mMediaCaptureImpl.videoManager != null) {
            VideoCaptureManager videoManager = mMediaCaptureImpl.videoManager;
            if (videoManager.camera != null) {
                return videoManager.camera.getMaxZoom();
            }
        }

        return 0;
    }

    /**
     * A nonzero setFlash result is logged, and only the value 2 is also passed to
     * flashErrorHandler.onFlashError.
     */
    public void setCameraFlashPara(final boolean enable) {

        lsLogUtil.instance().i(TAG, "setCameraFlashPara: " + enable, true);

        if (mMediaCaptureImpl != null && mMediaCaptureImpl.videoManager != null) {
            VideoCaptureManager videoManager = mMediaCaptureImpl.videoManager;

            if (videoManager.camera != null) {
                int ret = videoManager.camera.setFlash(enable);
                if (ret != 0) {
                    lsLogUtil.instance().e("VideoManager", "setFlash failed: " + ret);
                    if (ret == 2) {
                        videoManager.flashErrorHandler.onFlashError();
                    }
                }
            }
        }
    }

    /**
     * Sets the manager's mirror field; setPreviewMirror below sets the separate previewMirror
     * field.
     */
    public void setVideoMirror(final boolean video_mirror) {

        lsLogUtil.instance().i(TAG, "setVideoMirror: " + video_mirror, true);

        if (mMediaCaptureImpl != null && mMediaCaptureImpl.videoManager != null) {
            mMediaCaptureImpl.videoManager.mirror = video_mirror;
        }
    }

    public void setPreviewMirror(final boolean preview_mirror) {

        lsLogUtil.instance().i(TAG, "setPreviewMirror: " + preview_mirror, true);

        if (mMediaCaptureImpl != null && mMediaCaptureImpl.videoManager != null) {
            mMediaCaptureImpl.videoManager.previewMirror = preview_mirror;
        }
    }

    /**
     * One-way switch: it only ever sets screenshotEnabled to true, and nothing in this class
     * clears it.
     */
    public void enableScreenShot() {
        lsLogUtil.instance().i(TAG, "enableScreenShot", true);

        if (mMediaCaptureImpl != null && mMediaCaptureImpl.videoManager != null) {
            final VideoCaptureManager videoManager = mMediaCaptureImpl.videoManager;
            boolean screenSHotEnable = videoManager.screenshotEnabled;

            if (!screenSHotEnable) {
                videoManager.screenshotEnabled = true;
            }
        }
    }

    public void setCameraFocus() {

        lsLogUtil.instance().i(TAG, "setCameraFocus", true);

        if (mMediaCaptureImpl != null && mMediaCaptureImpl.videoManager != null) {
            VideoCaptureManager videoManager = mMediaCaptureImpl.videoManager;
            if (videoManager.camera != null) {
                videoManager.camera.setFocus();
            }
        }
    }

    public void setCameraAutoFocus(final boolean autoFocus) {

        lsLogUtil.instance().i(TAG, "setCameraAutoFocus: " + autoFocus, true);

        if (mMediaCaptureImpl != null && mMediaCaptureImpl.videoManager != null) {
            VideoCaptureManager videoManager = mMediaCaptureImpl.videoManager;
            if (videoManager.camera != null) {
                videoManager.camera.setAutoFocus(autoFocus);
            }
        }
    }

    /**
     * Filter type, strength and beauty level are forwarded to the manager and are dropped if no
     * preview exists yet.
     */
    public void setFilterType(final VideoEffect.FilterType filterType) {

        lsLogUtil.instance().i(TAG, "setFilterType: " + filterType, true);

        if (mMediaCaptureImpl != null && mMediaCaptureImpl.videoManager != null) {
            mMediaCaptureImpl.videoManager.setFilterType(filterType);
        }
    }

    public void setFilterStrength(float strength) {
        if (mMediaCaptureImpl != null && mMediaCaptureImpl.videoManager != null) {
            mMediaCaptureImpl.videoManager.setFilterStrength(strength);
        }
    }

    public void setBeautyLevel(int beautyLevel) {
		if (mMediaCaptureImpl != null && mMediaCaptureImpl.videoManager != null) {
            mMediaCaptureImpl.videoManager.setBeautyLevel(beautyLevel);
        }
	}

    /**
     * Requires an existing manager, unlike changeCaptureFormatEx; the preset-derived VideoPara is
     * stored before changeVideoFormat, just as startVideoPreview stores it.
     */
    public void changeCaptureFormat(final VideoQuality videoQuality, final boolean scape_16x9) {

        lsLogUtil.instance().i(TAG, "changeCaptureFormat: " + videoQuality + "  scale_16x9: " + scape_16x9, true);

        if ((mMediaCaptureImpl != null) && (mMediaCaptureImpl.videoManager != null)) {
            mMediaCaptureImpl.videoPara = VideoPresets.create(videoQuality, scape_16x9);

            mMediaCaptureImpl.changeVideoFormat(mMediaCaptureImpl.videoPara);
        }
    }
    /**
     * Does not check videoManager and leaves mMediaCaptureImpl.videoPara as it was.
     */
    public void changeCaptureFormatEx(final VideoPara videoPara) {

        lsLogUtil.instance().i(TAG, "changeCaptureFormatEx: " + videoPara, true);

        if (mMediaCaptureImpl != null) {
            mMediaCaptureImpl.changeVideoFormat(videoPara);
        }
    }

    /**
     * Lets the camera handle the configuration change first, then resizes the render view to the
     * stored view size; the resize is skipped while either dimension is 0.
     */
    public void onConfigurationChanged() {

        lsLogUtil.instance().i(TAG, "onConfigurationChanged", true);

        if (mMediaCaptureImpl != null && mMediaCaptureImpl.videoManager != null) {
            VideoCaptureManager videoManager = mMediaCaptureImpl.videoManager;
            if (videoManager.camera != null) {
                videoManager.camera.onConfigurationChanged();
            }

            if (videoManager.renderView != null && videoManager.viewWidth != 0
                    && videoManager.viewHeight != 0) {
                videoManager.renderView.setSize(videoManager.viewWidth, videoManager.viewHeight);
            }
        }
    }

    /**
     * Manual recording for streams set up without autoRecord. It is refused when initLiveStream
     * has not stored the stream parameters, when autoRecord is on, or when the format is RTMP. A
     * muxer is created only if none exists, so a second call while recording does nothing.
     */
    public void startRecord(String recordPath) {

        lsLogUtil.instance().i(TAG, "startRecord: " + recordPath, true);

        if (mMediaCaptureImpl != null) {
            if ( mMediaCaptureImpl.liveStreamingPara == null ) {
                lsLogUtil.instance().w( "lsMediaCaptureImpl" ,
                        "startRecord failed because not startLiveStreaming");
                return;
            }

            if (mMediaCaptureImpl.liveStreamingPara.isAutoRecord()){
                lsLogUtil.instance().w( "lsMediaCaptureImpl" ,
                        "startRecord failed because is AutoRecord");
                return;
            }
            if (mMediaCaptureImpl.liveStreamingPara.getFormatType() == FormatType.RTMP){
                lsLogUtil.instance().w( "lsMediaCaptureImpl" ,
                        "startRecord failed because is AutoRecord is RTMP");
                return ;
            }

            if (mMediaCaptureImpl.muxer == null) {

                // outputPath is set before startMuxer, and the muxer is handed to native code
                // before the MP4 writers start; streamType must be set, because the switch reads
                // it.
                mMediaCaptureImpl.muxer = new MediaMuxerCore();
                mMediaCaptureImpl.outputPath = recordPath;

                mMediaCaptureImpl.startMuxer();

                lsMediaNative.SetMuxer(mMediaCaptureImpl.muxer);

                StreamType streamType = mMediaCaptureImpl.liveStreamingPara
                        .getStreamType();
                switch (streamType) {
                    case AUDIO:
                        mMediaCaptureImpl.startAudioWriteMP4();
                        break;
                    case VIDEO:
                        mMediaCaptureImpl.startVideoWriteMP4();
                        break;
                    case AV:
                        mMediaCaptureImpl.startAudioWriteMP4();
                        mMediaCaptureImpl.startVideoWriteMP4();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Applies the same three refusals as startRecord. Audio and video muxing stop before the MP4
     * writers, and the muxer is released last; with no muxer, nothing happens.
     */
    public void stopRecord() {

        lsLogUtil.instance().i(TAG, "stopRecord", true);

        if (mMediaCaptureImpl != null) {
            if ( mMediaCaptureImpl.liveStreamingPara == null ){
                lsLogUtil.instance().w( "lsMediaCaptureImpl" ,
                        "stopRecord failed because not startLiveStreaming");
                return;
            }

            if (mMediaCaptureImpl.liveStreamingPara.isAutoRecord()){
                lsLogUtil.instance().w( "lsMediaCaptureImpl" ,
                        "stopRecord failed because is AutoRecord");
                return;
            }
            if (mMediaCaptureImpl.liveStreamingPara.getFormatType() == FormatType.RTMP){
                lsLogUtil.instance().w( "lsMediaCaptureImpl" ,
                        "stopRecord failed because is AutoRecord is RTMP");
                return ;
            }

            if (mMediaCaptureImpl.muxer != null) {
                mMediaCaptureImpl.stopAudioMux();
                mMediaCaptureImpl.stopVideoMux();

                mMediaCaptureImpl.stopAudioWriteMP4();
                mMediaCaptureImpl.stopVideoWriteMP4();

                mMediaCaptureImpl.releaseMuxer();
            }
        }
    }

    /**
     * Each of these getters returns 0 when the manager or the object it reads is missing, so a 0
     * cannot be told apart from a real zero reading.
     */
    public float getRenderFps() {
        if (mMediaCaptureImpl != null && mMediaCaptureImpl.videoManager != null) {
            VideoCaptureManager videoManager = mMediaCaptureImpl.videoManager;

            if (videoManager.renderView != null) {
                return videoManager.renderView.getRenderFps();
            }
        }

        return 0.0f;
    }

    public float getCameraFps() {
        if (mMediaCaptureImpl != null && mMediaCaptureImpl.videoManager != null) {
            return mMediaCaptureImpl.videoManager.getCameraFps();
        }

        return 0.0f;
    }

    public float getDecimatedFps() {
        if (mMediaCaptureImpl != null && mMediaCaptureImpl.videoManager != null) {
            VideoCaptureManager videoManager = mMediaCaptureImpl.videoManager;

            if (videoManager.decimator != null) {
            	return videoManager.decimator.getDecimatedFrameRate();
			}
        }
        
        return 0.0f;
    }
    
    public int getCameraWidth() {
        if (mMediaCaptureImpl != null && mMediaCaptureImpl.videoManager != null) {
            return mMediaCaptureImpl.videoManager.width;
        }

        return 0;
    }

    public int getCameraHeight() {
        if (mMediaCaptureImpl != null && mMediaCaptureImpl.videoManager != null) {
            return mMediaCaptureImpl.videoManager.height;
        }

        return 0;
    }

    /**
     * Works even after release, since it reads only the constant.
     */
    public String getSDKVersion() {
        return SDK_VERSION;
    }
}
