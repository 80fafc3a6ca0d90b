/*
 * Declares the static native entry points of the livestreaming library for setup, audio and video
 * capture and encoding, packet sending, MP4 writing, output-file control, resolution changes and
 * logging.
 */
package com.netease.LSMediaCapture;

import com.netease.LSMediaCapture.muxer.MediaMuxerCore;
import com.netease.LSMediaCapture.video.ResolutionChange;

public class lsMediaNative {

    static {
        // Runs once when the class is first initialized, so the first call to any method here
        // loads the library; if loading fails, an UnsatisfiedLinkError is thrown at that point.
        System.loadLibrary("livestreaming");
    }

    public native static int InitAll();

    public native static int SetMuxer(MediaMuxerCore muxer);

    public native static int SetReleaseVideo();

    public native static int SetReleaseAudio();

    /**
     * lsLogUtil calls this with a file path when it creates a new log file, and changeLogLevel
     * when only the level changes; the level is one bit from 1 to 16.
     */
    public native static int SetLogLevel(int logLevel, String fileName);

    public native static int changeLogLevel(int logLevel);

    /**
     * Receives both the device-info header and every formatted line from lsLogUtil.printLog.
     */
    public native static int writeLog(String content);

    public native static int GetStaticsData(int[] temp);

    //初始化音频
    public native static int InitAudio(int channelCount, int sampleRate, int channelConfig, int sampleFormat, int mic_channels);

    //音频编码
    public native static int AudioEncode();

    //音频发送
    public native static int AudioSendPacket();

    //音频写入mp4缓存
    public native static int AudioWriteMP4();

    //音频采集
    public native static int AudioCapture(byte[] buffer, int sendAudioState);

    //视频采集
    public native static int VideoCapture(byte[] buffer, int sendVideoState, int sendVideoInterval);

    //视频编码
    public native static int VideoEncode();

    //视频发送
    public native static int VideoSendPacket();

    //视频写入mp4缓存
    public native static int VideoWriteMP4();

    //初始化视频
    public native static int InitVideo(int bitrate, int videoFPS, int adaptFlag, int videoWidth, int videoHeight, int capWidth, int capHeigth, int videoEncoder, int Speedcontrol, int InputFormat, int RealtimeFlag, int Rotate, int CropX, int CropY, int talkcount);

    //打开outfile
    public native static String InitOutMedia(String outFile, int split_flag, int interval, int vfr_flag);

    //关闭，释放
    public native static int UnInitOutMedia(boolean restart);

    //初始化
    public native static int InitChangeRes(boolean vrestart, boolean arestart, ResolutionChange resChange);

    //反初始化
    public native static int UnInitAll();

    public native static int ReleaseMuxer();

}
