/*
 * Wraps a native media player for Java callers: each public method passes its arguments to a
 * matching private or public native method and returns that method's result unchanged. The
 * constructor hands native code a WeakReference to the engine through native_setup. Native code
 * reports back through the static private methods near the end, which turn that reference back
 * into the engine and forward to the EngineCallback given at construction. Because only a weak
 * reference is handed over, the engine can still be collected; finalize then calls
 * native_finalize, and a callback that arrives afterwards finds the reference empty and is
 * dropped. The wrappers check no player state themselves, so any IllegalStateException they
 * declare can only come from the native call.
 */
package com.netease.neliveplayer.core;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;

import com.netease.neliveplayer.misc.IAndroidIO;
import com.netease.neliveplayer.misc.IMediaDataSource;
import com.netease.neliveplayer.misc.PlayInfo;
import com.netease.neliveplayer.proxy.log.NELog;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class NEMediaPlayerEngine {
    private static final String TAG = "NEMediaPlayerEngine";

    private long mNativeMediaPlayer;    //核心的播放器实例
    private int mNativeSurfaceTexture;     //surface
    private int mListenerContext;
    private long mNativeMediaDataSource;
    private long mNativeAndroidIO;

    /**
     * Receives everything the static dispatchers forward from native code, with this engine as the
     * first argument so the receiver knows which engine the call came from. selectCodec and
     * onNativeInvoke2 return values that go back to native code; the other three return nothing.
     */
    interface EngineCallback {
        String selectCodec(NEMediaPlayerEngine player, String mime, int profile, int level);
        boolean onNativeInvoke2(NEMediaPlayerEngine player, int what, Bundle args);
        void onEvent(NEMediaPlayerEngine player, int what, int arg1, int arg2, Object info);
        void onAudioRawData(NEMediaPlayerEngine player, byte[] data, int size, int channel, int sampleRate);
        void onVideoRawData(NEMediaPlayerEngine player, int format, byte[] data, int width, int height, int[] strides);
    }

    /**
     * Assigned only after native_setup returns. Because of that, every dispatcher checks it for
     * null, and any native callback that arrives before the assignment is dropped.
     */
    private EngineCallback callback;

    /**
     * A null callback throws NullPointerException from hashCode() before native_setup runs, so no
     * native setup happens in that case.
     */
    public NEMediaPlayerEngine(EngineCallback callback) {
        // Every static dispatcher below expects its first argument to be this kind of
        // WeakReference. The int hashCode widens to the long listenerContext, so a hash of -5
        // arrives as -5L.
        native_setup(new WeakReference<>(this), callback.hashCode());
        this.callback = callback;
    }

    public void setSurface(final Surface surface) {
        _setVideoSurface(surface);
    }

    /**
     * The URL and both arrays are passed on unchanged, and nothing here compares keys.length with
     * values.length.
     */
    public void setDataSource(String url, String[] keys, String[] values) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        _setDataSource(url, keys, values);
    }

    public void setDataSource(IMediaDataSource mediaDataSource) throws IllegalArgumentException, SecurityException, IllegalStateException {
        _setDataSource(mediaDataSource);
    }

    /**
     * The IO callback object is passed to native code as given.
     */
    public void setAndroidIOCallback(IAndroidIO androidIO) throws IllegalArgumentException, SecurityException, IllegalStateException {
        _setAndroidIOCallback(androidIO);
    }

    public void prepareAsync() throws IllegalStateException {
        _prepareAsync();
    }

    /**
     * The 25 ints go to _setBufferParam in exactly this positional order. Adding, removing or
     * reordering a parameter here must be matched in the native declaration, or values would land
     * in the wrong slots without any compile error, since every parameter is an int.
     */
    public void setBufferParam(int enableVerbose,
                               int enableVerboseVideo,
                               int enableVerboseAudio,
                               int verboseStreamVideo,
                               int verboseStreamAudio,
                               int enableAccurateClose,
                               int enableAccurateSeek,
                               int enableFastSelect,
                               int enableAsyncSwitchVideoQuality,
                               int enableAsyncSwitchAudioQuality,
                               int enableVideoFastResponse,
                               int enableAudioFastResponse,
                               int enableHttps,

                               int enableSeiCallback,

                               int enableMergeRead,
                               int enableMergeAVRead,
                               int enableMergeVideoRead,
                               int enableMergeAudioRead,

                               int enablePreProbeDataStuck,
                               int enablePreProbeCheckVideoData,
                               int enablePreProbeCheckAudioData,

                               int enableNetCache,
                               int cacheCopySize,
                               int enableCacheSystem,
                               int extraParam) {
        this._setBufferParam(
                enableVerbose,
                enableVerboseVideo,
                enableVerboseAudio,
                verboseStreamVideo,
                verboseStreamAudio,
                enableAccurateClose,
                enableAccurateSeek,
                enableFastSelect,
                enableAsyncSwitchVideoQuality,
                enableAsyncSwitchAudioQuality,
                enableVideoFastResponse,
                enableAudioFastResponse,
                enableHttps,
                enableSeiCallback,
                enableMergeRead,
                enableMergeAVRead,
                enableMergeVideoRead,
                enableMergeAudioRead,
                enablePreProbeDataStuck,
                enablePreProbeCheckVideoData,
                enablePreProbeCheckAudioData,
                enableNetCache,
                cacheCopySize,
                enableCacheSystem,
                extraParam);
    }

    public void start() throws IllegalStateException {
        this._start();
    }

    public void stop() throws IllegalStateException {
        this._stop();
    }

    public void pause() throws IllegalStateException {
        this._pause();
    }

    /**
     * The value is in milliseconds, as the native parameter msec shows. _seekTo is itself public,
     * so callers can also reach it without this wrapper.
     */
    public void seekTo(long timeMs) throws IllegalStateException {
        this._seekTo(timeMs);
    }

    public long getCurrentPosition() {
        return this._getCurrentPosition();
    }

    public long getDuration() {
        return this._getDuration();
    }

    public long getPlayableDuration() {
        return this._getPlayableDuration();
    }

    public long getCurrentSeiPosition() {
        return this._getCurrentSeiPosition();
    }

    public long getCurrentNonAdjustPosition() {
        return this._getCurrentNonAdjustPosition();
    }

    public void release() {
        this._release();
    }

    /**
     * Sends callback.hashCode() again as the listener context, which is the same value
     * native_setup got at construction as long as the callback's hashCode doesn't change.
     */
    public void reset() {
        this._reset(callback.hashCode());
    }

    public String getVideoCodecInfo() {
        return this._getVideoCodecInfo();
    }

    public String getAudioCodecInfo() {
        return this._getAudioCodecInfo();
    }

    public Bundle getMediaMeta() {
        return this._getMediaMeta();
    }

    /**
     * Both the property id and the default go down to native code; the value returned here is
     * whatever native code gives back.
     */
    public float getPropertyFloat(int property, float defValue) {
        return this._getPropertyFloat(property, defValue);
    }

    public void setPropertyFloat(int property, float value) {
        this._setPropertyFloat(property, value);
    }

    public long getPropertyLong(int property, long defValue) {
        return this._getPropertyLong(property, defValue);
    }

    public void setPropertyLong(int property, long value) {
        this._setPropertyLong(property, value);
    }

    public void setStreamSelected(int streamType, int streamIndex, boolean enable){
        this._setStreamSelected(streamType, streamIndex, enable);
    }

    /**
     * Takes a single volume value; no separate right-channel value exists in this API.
     */
    public void setVolume(float leftVolume){
        this._setVolume(leftVolume);
    }

    public void setAnalyzeDuration(int duration){
        this._setAnalyzeDuration(duration);
    }

    public void setOption(int category, String name, String value) {
        this._setOption(category, name, value);
    }

    public void setOption(int category, String name, long value) {
        this._setOption(category, name, value);
    }

    public void setBufferStrategy(int mode) {
        this._setBufferStrategy(mode);
    }

    public void setBufferSize(int size) {
        this._setBufferSize(size);
    }

    public void setMute(boolean mute) {
        this._setMute(mute);
    }

    public void setMirror(boolean isMirror) {
        this._setMirror(isMirror);
    }

    public void setEnableSeiTimestamp(boolean enable) {
        this._setEnableSeiTimestamp(enable);
    }

    public void setAllowStatistic(boolean allow) {
        this._setAllowStatistic(allow);
    }

    /**
     * The caller supplies the Bitmap to fill, and the boolean result is the native return value.
     */
    public boolean getSnapshot(Bitmap bitmap) {
        return this._getSnapshot(bitmap);
    }

    public void setLogLevel(int level) {
        this._setLogLevel(level);
    }

    public void setLaunchDelay(int delay) {
        this._setLaunchDelay(delay);
    }

    public void setBufferTime(int bufferTime) {
        this._setBufferTime(bufferTime);
    }

    public void setTeleserviceDelayTime(long start, long end) {
        this._setTeleserviceDelayTime(start, end);
    }

    public void setPlaybackSpeed(float speed) {
        this._setPlaybackSpeed(speed);
    }

    public void setFormat(String format) {
        this._setFormat(format);
    }

    /**
     * A null path returns before any native call, so the native side never receives null and
     * whatever cache path it already had stays in place.
     */
    public void setCachePath(String cachePath) {
        if (null == cachePath) {
            return;
        }
        this._setCachePath(cachePath);
    }

    public void setSubtitleFile(String subtitleFile) {
        this._setSubtitleFile(subtitleFile);
    }

    public void adjustJitterBuffer() {
        this._AdjustJitterBuffer();
    }

    public void adjustBufferSize() {
        this._AdjustBufferSize();
    }

    public NEStatisticsInfo getStatisticsInfo() {
        return this._getStatisticsInfo();
    }

    /**
     * The key bytes and their length are passed separately, and size is not checked against
     * key.length here.
     */
    public void setDecryptionKey(byte[] key, int size) {
        this._setDecryptionKey(key, size);
    }

    /**
     * The int result is the native return value. Video raw data from native code reaches the
     * callback through onGetVideoRawData below.
     */
    public int registerGetVideoRawDataCB(int videoFormat) {
        return this._registerGetVideoRawDataCB(videoFormat);
    }

    /**
     * Channel count and sample rate go down as given. Audio raw data from native code reaches the
     * callback through onGetAudioRawData.
     */
    public int setAudioRawDataCallbackParams(int channel, int sampleRate) {
        return this._setAudioRawDataCallbackParams(channel, sampleRate);
    }

    public int registerGetAudioRawDataCB() {
        return this._registerGetAudioRawDataCB();
    }

    /**
     * Forwards to the public native isPlaying, which callers can also call directly.
     */
    public boolean isPlay() {
        return this.isPlaying();
    }

    public void setLoopCount(int count) {
        this._setLoopCount(count);
    }

    public int getLoopCount() {
        return this._getLoopCount();
    }

    public ArrayList<PlayInfo> parsePlayInfoList(String url) {
        return this._parsePlayInfoList(url);
    }

    /**
     * super.finalize() runs first; if it threw, native_finalize would be skipped. This method runs
     * only when the collector reclaims the engine, which the weak reference handed to native code
     * does not prevent.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        native_finalize();
    }

    /**
     * JNI的回调函数，提供比较基本的c层打印信息
     */
    private static void onLogCallback(int level, String tag, String msg) {
        // Maps android.util.Log priorities onto NELog methods. Any other level, such as
        // Log.ASSERT, falls through to debug so the message is still logged.
        switch (level) {
            case Log.VERBOSE:
                NELog.verbose(tag, msg);
                break;
            case Log.DEBUG:
                NELog.debug(tag, msg);
                break;
            case Log.INFO:
                NELog.info(tag, msg);
                break;
            case Log.WARN:
                NELog.warn(tag, msg);
                break;
            case Log.ERROR:
                NELog.error(tag, msg);
                break;
            default:
                NELog.debug(tag, msg);
                break;
        }
    }

    /**
     * JNI的音频裸数据回调函数
     */
    private static void onGetAudioRawData(Object weakThis, byte[] data, int size, int channels, int sampleRate) {
        // All the dispatchers follow the same steps. A null handle returns early. The handle is
        // then cast to WeakReference, so a handle of any other type throws ClassCastException.
        // get() yields null once the engine is collected, and without both an engine and a
        // callback the data is discarded.
        if (weakThis == null)
            return;
        NEMediaPlayerEngine thiz = (NEMediaPlayerEngine) ((WeakReference) weakThis).get();
        if(thiz != null && thiz.callback != null){
            thiz.callback.onAudioRawData(thiz, data, size, channels, sampleRate);
        }
    }

    /**
     * JNI的视频裸数据回调函数
     */
    private static void onGetVideoRawData(Object weakThis, int format, byte[] data, int width, int height, int[] strides) {
        // format, width, height and the strides array are forwarded exactly as native code passed
        // them.
        if (weakThis == null)
            return;
        NEMediaPlayerEngine thiz = (NEMediaPlayerEngine) ((WeakReference) weakThis).get();
        if(thiz != null && thiz.callback != null){
            thiz.callback.onVideoRawData(thiz, format, data, width, height, strides);
        }
    }

    /**
     * JNI的事件回调函数
     */
    private static void postEventFromNative(Object mediaPlayer, int msgType, int param1, int param2, Object obj) {
        // msgType, param1 and param2 reach onEvent as what, arg1 and arg2. obj is passed through
        // untyped.
        if (mediaPlayer == null)
            return;
        NEMediaPlayerEngine thiz = (NEMediaPlayerEngine) ((WeakReference) mediaPlayer).get();
        if(thiz != null && thiz.callback != null){
            thiz.callback.onEvent(thiz, msgType, param1, param2, obj);
        }
    }

    /**
     * JNI的回调函数，传递参数的函数
     */
    private static boolean onNativeInvoke(Object weakThiz, int what, Bundle args) {
        // Unlike the void dispatchers, this one answers native code. It returns false for a null
        // handle, a collected engine or a missing callback; otherwise it returns the callback's
        // own result.
        if (weakThiz == null)
            return false;
        NEMediaPlayerEngine thiz = (NEMediaPlayerEngine) ((WeakReference) weakThiz).get();
        if(thiz == null)
            return false;
        if(thiz.callback != null){
            return thiz.callback.onNativeInvoke2(thiz, what, args);
        }else{
            return false;
        }
    }

    /**
     * JNI的编解码器查找回调函数
     */
    private static String onSelectCodec(Object weakThis, String mime, int profile, int level) {
        // Returns null when there is no engine or callback. Otherwise it returns the codec name
        // the callback picks for this mime, profile and level.
        if (weakThis == null) {
            return null;
        }
        NEMediaPlayerEngine thiz = (NEMediaPlayerEngine) ((WeakReference) weakThis).get();
        if(thiz != null && thiz.callback != null){
            return thiz.callback.selectCodec(thiz, mime, profile, level);
        }else{
            return null;
        }
    }

    /**
     * Returns the field as stored. Java code in this class reads mNativeMediaPlayer but never
     * writes it.
     */
    public long getNativeMediaPlayer() {
        return mNativeMediaPlayer;
    }

    private native void _setVideoSurface(Surface surface);
    private native void _setDataSource(String path, String[] keys, String[] values) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;
    private native void _setDataSource(IMediaDataSource mediaDataSource) throws IllegalArgumentException, SecurityException, IllegalStateException;
    private native void _setAndroidIOCallback(IAndroidIO androidIO) throws IllegalArgumentException, SecurityException, IllegalStateException;

    private native void _prepareAsync() throws IllegalStateException;
    /**
     * Same 25 ints, in the same order, as setBufferParam above.
     */
    private native void _setBufferParam(
            int enableVerbose,
            int enableVerboseVideo,
            int enableVerboseAudio,
            int verboseStreamVideo,
            int verboseStreamAudio,
            int enableAccurateClose,
            int enableAccurateSeek,
            int enableFastSelect,
            int enableAsyncSwitchVideoQuality,
            int enableAsyncSwitchAudioQuality,
            int enableVideoFastResponse,
            int enableAudioFastResponse,
            int enableHttps,

            int enableSeiCallback,

            int enableMergeRead,
            int enableMergeAVRead,
            int enableMergeVideoRead,
            int enableMergeAudioRead,

            int enablePreProbeDataStuck,
            int enablePreProbeCheckVideoData,
            int enablePreProbeCheckAudioData,

            int enableNetCache,
            int cacheCopySize,
            int enableCacheSystem,
            int extraParam);

    private native void _start() throws IllegalStateException;
    private native void _stop() throws IllegalStateException;
    /**
     * Takes a long, while callback.hashCode() is an int; Java widens it implicitly at the call in
     * reset.
     */
    private native void _reset(long listenerContext);
    private native void _pause() throws IllegalStateException;
    /**
     * _seekTo, _setVolume, _setAnalyzeDuration, _AdjustJitterBuffer, _AdjustBufferSize,
     * _getStatisticsInfo and isPlaying are public. They can therefore be called without the
     * matching wrapper, which adds no checks for any of them.
     */
    public native void _seekTo(long msec) throws IllegalStateException;
    private native long _getCurrentPosition();
    private native long _getDuration();
    private native long _getPlayableDuration();
    private native long _getCurrentSeiPosition();
    private native long _getCurrentNonAdjustPosition();
    private native void _release();
    private native String _getVideoCodecInfo();
    private native String _getAudioCodecInfo();
    private native Bundle _getMediaMeta();
    private native float _getPropertyFloat(int id, float defaultValue);
    private native void _setPropertyFloat(int id, float value);
    private native long _getPropertyLong(int id, long defaultValue);
    private native void _setPropertyLong(int id, long value);
    private native void _setStreamSelected(int streamType, int streamIndex, boolean enable);
    public native void _setVolume(float leftVolume);
    public native void _setAnalyzeDuration(int i);
    private native void _setOption(int category, String name, String value);
    private native void _setOption(int category, String name, long value);

    private native void _setBufferStrategy(int mode);
    private native void _setBufferSize(int size);

    private native void _setMute(boolean mute);
    private native void _setMirror(boolean isMirror);
    private native void _setEnableSeiTimestamp(boolean enable);
    private native void _setAllowStatistic(boolean allow);
    private native boolean _getSnapshot(Bitmap bitmap);
    private native void _setLogLevel(int level);
    private native void _setLaunchDelay(int delay);
    private native void _setBufferTime(int time);
    private native void _setTeleserviceDelayTime(long start, long end);
    private native void _setPlaybackSpeed(float speed);
    private native void _setFormat(String format);
    private native void _setCachePath(String path);
    private native void _setSubtitleFile(String filePath);
    public native void _AdjustJitterBuffer();
    public native void _AdjustBufferSize();
    public native NEStatisticsInfo _getStatisticsInfo();
    private native void _setDecryptionKey(byte[] data, int size);
    public native boolean isPlaying();

    private native int _registerGetVideoRawDataCB(int videoFormat);
    private native int _setAudioRawDataCallbackParams(int channelCount, int sampleRate);
    private native int _registerGetAudioRawDataCB();
    private native void _setLoopCount(int count);
    private native int _getLoopCount();
    private native ArrayList<PlayInfo> _parsePlayInfoList(String url);

    /**
     * Called once, from the constructor, before callback is assigned.
     */
    private native void native_setup(Object weak_this, long listenerContext);
    private native void native_finalize();
}
