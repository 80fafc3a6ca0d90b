/*
 * Declares a player interface: nested listener and raw-data callback interfaces, setters that take
 * them, and methods for configuration, playback control and queries, many ending in 2. It holds no
 * state or code; behaviour, including which calls are valid in which state, is up to the
 * implementing class. Several methods mirror NEMediaPlayerEngine methods, such as seekTo2 with
 * seekTo and prepareAsync2 with prepareAsync, and declare the same IllegalStateException, but
 * nothing in this interface ties them together.
 */
package com.netease.neliveplayer.core;

import android.graphics.Bitmap;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.netease.neliveplayer.sdk.NEMediaDataSource;
import com.netease.neliveplayer.sdk.model.NEAudioTrackInfo;
import com.netease.neliveplayer.sdk.model.NEMediaInfo;
import com.netease.neliveplayer.sdk.model.NEMediaRealTimeInfo;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public interface PlayerApi {
    interface BufferStatusListener {
        void onBufferStatus(int bufferPercent);
    }
    interface CompletionListener {
        void onCompletion();
    }
    interface ErrorListener {
        boolean onError(int what, int extra);
    }
    interface PreparedListener {
        void onPrepared();
    }
    interface InfoListener {
        void onInfo(int what, String desc);
    }
    interface BufferListener {
        boolean onBufferEvent(int what, int terminalCode);
    }
    interface StartListener {
        void onStart();
    }
    interface StopListener {
        void onStop();
    }
    interface SubtitleListener {
        void onSubtitles(List<String> data);
    }
    /**
     * A receiver that calls getBlockDuration on the passed info drains that object's stored
     * durations, so a second call on the same object returns null.
     */
    interface StatisticsListener {
        void onStatistics(NEStatisticsInfo statisticsInfo);
    }
    interface StateListener {
        void onState(boolean status, int payload, String info);
    }
    interface VideoSizeListener {
        void onVideoSizeChanged(int width, int height, int packedWidth, int packedHeight);
    }
    /**
     * The argument order differs from EngineCallback.onAudioRawData, which passes data, size,
     * channel, sampleRate. Code that bridges the two must reorder the arguments.
     */
    interface AudioRawCallback {
        void onAudioRaw(int channelCount, int sampleRate, byte[] data, int payload);
    }
    /**
     * The argument order differs from EngineCallback.onVideoRawData, which passes format, data,
     * width, height, strides.
     */
    interface VideoRawCallback {
        void onVideoRaw(byte[] y_u_v, int width, int height, int format, int[] strides);
    }

    /**
     * Takes another PlayerApi rather than one of the listener interfaces above.
     */
    void setEventListener(PlayerApi listener);
    void setVideoSizeListener(VideoSizeListener listener);
    void setStateListener(StateListener listener);
    void setStatisticsListener(StatisticsListener listener);
    void setSubtitleListener(SubtitleListener listener);
    void setStopListener(StopListener listener);
    void setStartListener(StartListener listener);
    void setBufferListener(BufferListener listener);
    void setInfoListener(InfoListener listener);
    void setPreparedListener(PreparedListener listener);
    void setErrorListener(ErrorListener listener);
    void setCompletionListener(CompletionListener listener);
    void setBufferStatusListener(BufferStatusListener listener);

    /**
     * The format parameter parallels the engine's registerGetVideoRawDataCB(videoFormat).
     */
    void setVideoRawCallback(int format, VideoRawCallback callback);
    /**
     * channelCount and sampleRate parallel the engine's setAudioRawDataCallbackParams(channel,
     * sampleRate).
     */
    void setAudioRawCallback(int channelCount, int sampleRate, AudioRawCallback callback);

    void setBufferParams(NEBufferParams params);
    void setPlaybackSpeed2(float speed);
    void setBufferTime2(int time);
    void setTeleserviceDelay(long start, long end);
    void setCachePath2(String cachePath);
    void setSurface2(Surface surface);
    void setVolume2(float volume);
    /**
     * The key bytes and their length are separate arguments, as in the engine's setDecryptionKey.
     */
    void setDecryptionKey2(byte[] data, int size);
    void setAllowStatistic2(boolean allow);
    void setLoopCount2(int count);
    void seekTo2(long msec) throws IllegalStateException;
    void setMirror2(boolean mirror);
    void setAutoPlay(boolean autoPlay);
    void setAnalyzeDuration2(int duration);
    void prepareAsync2() throws IllegalStateException;
    void setStartPosition(long msec);
    void setMute2(boolean mute);
    /**
     * Fills a Bitmap the caller supplies and reports success, whereas getCurrentFrame returns a
     * Bitmap.
     */
    boolean getSnapshot2(Bitmap bitmap);
    void setDataSource2(NEMediaDataSource mediaDataSource) throws IllegalArgumentException, SecurityException, IllegalStateException;
    void setSeekTarget(long msec);
    /**
     * Category is a String and the value a boolean, unlike the engine's setOption, which takes an
     * int category and a String or long value.
     */
    void setOption2(String category, String key, boolean value);
    void setDataSourceUrl(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;
    /**
     * Headers come as a map, whereas the engine's URL setDataSource takes parallel key and value
     * arrays.
     */
    void setDataSourceWithHeaders(String path, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;
    void setDisplay(SurfaceHolder sh);
    void setLogLevel2(int level);
    void setScaleMode(int mode);
    void start2() throws IllegalStateException;
    void stop2() throws IllegalStateException;
    void pause2() throws IllegalStateException;
    void setLooping(boolean looping);
    void setEnableSeiTimestamp2(boolean enable);

    int getVideoWidth();
    int getVideoHeight();
    boolean isPlaying2();
    int getRotation();
    long getCurrentPosition2();
    /**
     * Same names apart from the 2 suffix as the engine's reset and release, which in the engine
     * are separate native calls.
     */
    void reset2();
    long getDuration2();
    long getPlayableDuration2();
    long getCurrentSeiPosition2();
    long getCurrentNonAdjustPosition2();
    PlayerStats getPlayerInfo();
    NEMediaInfo getMediaInfo();
    NEAudioTrackInfo[] getAudioTracks();
    NEMediaRealTimeInfo getRealTimeInfo();
    Bitmap getCurrentFrame();
    void setBufferStrategy2(int strategy);
    void release2();
}
