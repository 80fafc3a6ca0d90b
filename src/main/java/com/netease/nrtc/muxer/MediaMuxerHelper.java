/*
 * Writes encoded video and audio samples into an MPEG-4 file through Android's MediaMuxer. init
 * creates the muxer and records the type. addVideoTrack and addAudioTrack register tracks and
 * start the muxer once the tracks that type needs exist: both for 0, video for 1, audio for 2.
 * writeVideo and writeAudio write only after that start. Before it, the first video keyframe is
 * copied and held, and the type-0 start in addAudioTrack writes it. release stops and frees the
 * muxer and resets the track state. Every method except init runs under the same lock.
 */
package com.netease.nrtc.muxer;

import android.media.MediaMuxer;

import com.netease.yunxin.base.trace.Trace;
import com.netease.yunxin.base.utils.StringUtils;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * MP4封装实现类
 * init() -> (writeAudio() writeVideo() 可能有影响)release()
 */
public class MediaMuxerHelper {

    private static final String TAG = "MediaMuxerHelper";
    // type:0 视频和音频混合, type:1 只有视频, type:2:只有音频
    private int muxerType;
    /**
     * Set only where the muxer is started and cleared by release; the write methods and release
     * test it.
     */
    private volatile boolean started = false;
    private MediaMuxer muxer;
    private VideoTrackFormat videoTrack;
    private AudioTrackFormat audioTrack;

    /**
     * -1 means no track of this kind has been added; addTrack's returned index replaces it, and
     * release resets it.
     */
    private int videoTrackIndex = -1;
    private int audioTrackIndex = -1;
    private final Object lock = new Object();


    /**
     * A copy of one video keyframe that arrived before the muxer started, kept with its size,
     * timestamp and flag so that writeVideo can write it later.
     */
    private class CachedKeyFrame {
        ByteBuffer buffer;
        int size;
        long timestamp;
        boolean keyframe;
    }

    private volatile CachedKeyFrame cachedKeyFrame = null;

    public boolean init(String meida_path, int type) {
        if (StringUtils.isEmpty(meida_path)) {
            Trace.e(TAG, "MediaMuxerHelper init empty path");
            return false;
        }
        Trace.i(TAG, "init path: " + meida_path + " type: " + type);
        // An empty path has already returned false with nothing changed. If construction throws
        // IOException, it is logged and the type is left unchanged.
        try {
            muxer = new MediaMuxer(meida_path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            Trace.i(TAG, "new MediaMuxer: " + muxer);
            muxerType = type;
        } catch (IOException e) {
            e.printStackTrace();
            Trace.e(TAG, "MediaMuxerHelper new MediaMuxer failed: " + e.getMessage());
        }
        return muxer != null;
    }

    public int addVideoTrack(int width, int height, ByteBuffer sps, ByteBuffer pps) {
        synchronized(lock) {
            if (muxer == null) {
                return -1;
            }
            videoTrack = new VideoTrackFormat(width, height, sps, pps);
            videoTrackIndex = muxer.addTrack(videoTrack.getMediaFormat());
            Trace.i(TAG, "addVideoTrack: width=" + width + " height=" + height + " return: " + videoTrackIndex);
            // In type 0 the muxer starts on whichever track is added second. If audio came first,
            // this call starts it, and no keyframe can be cached yet, because writeVideo refuses
            // frames until the video track exists.
            if (videoTrackIndex != -1) {
                if (muxerType == 0) {
                    //视频和音频混合
                    if (audioTrackIndex != -1) {
                        muxer.start();
                        started = true;
                        Trace.i(TAG, "MediaMuxer start()");
                    }
                } else if (muxerType == 1) {
                    //只有视频
                    muxer.start();
                    started = true;
                    Trace.i(TAG, "MediaMuxer start()");
                }
            }
            return videoTrackIndex;
        }
    }

    public int addAudioTrack(int sampleRate, int channelCount, ByteBuffer codecSpecificInfo) {
        synchronized(lock) {
            if (muxer == null) {
                return -1;
            }
            audioTrack = new AudioTrackFormat(codecSpecificInfo, sampleRate, channelCount);
            audioTrackIndex = muxer.addTrack(audioTrack.getMediaFormat());
            Trace.i(TAG, "addAudioTrack: sample_rate=" + sampleRate + " channel_count: " + channelCount + " return: " + audioTrackIndex);
            if (audioTrackIndex != -1) {
                if (muxerType == 0) {
                    //视频和音频混合
                    if (videoTrackIndex != -1) {
                        muxer.start();
                        started = true;
                        Trace.i(TAG, "MediaMuxer start()");

                        // Video was added first, so writeVideo may have cached a keyframe before
                        // start. It is written now, through the reentrant lock, as the first video
                        // sample, and cleared afterwards so it is not written twice.
                        if (cachedKeyFrame != null) {
                            Trace.w(TAG, "MediaMuxer has cache video keyframe so write it");
                            writeVideo(cachedKeyFrame.buffer, cachedKeyFrame.size, cachedKeyFrame.timestamp, cachedKeyFrame.keyframe);
                            cachedKeyFrame = null;
                        }
                    }
                } else if (muxerType == 2) {
                    //只有音频
                    muxer.start();
                    started = true;
                    Trace.i(TAG, "MediaMuxer start()");
                }
            }
            return audioTrackIndex;
        }
    }

    public int writeVideo(ByteBuffer buffer, int size, long presentationTimeUs, boolean keyframe) {
        synchronized(lock) {
            if (muxer == null || videoTrack == null || videoTrackIndex == -1) {
                Trace.w(TAG, "writeVideo status error return");
                return -1;
            }
            // Before start, only the first keyframe is kept. For example, keyframe K1, then delta
            // D1, then keyframe K2 return 1, -1 and -1, and only K1 is written at start.
            if (!started) {
                //如果混合模式下，刚开始视频帧用来缓存一帧
                if (keyframe) {
                    if (cachedKeyFrame == null) {
                        // Copies size bytes from the buffer's current position and advances it, so
                        // the cached frame does not depend on the caller's buffer; fewer than size
                        // remaining bytes make get throw BufferUnderflowException.
                        byte[] tmp = new byte[size];
                        buffer.get(tmp);
                        cachedKeyFrame = new MediaMuxerHelper.CachedKeyFrame();
                        cachedKeyFrame.buffer = ByteBuffer.wrap(tmp);
                        cachedKeyFrame.size = size;
                        cachedKeyFrame.timestamp = presentationTimeUs;
                        cachedKeyFrame.keyframe = keyframe;

                        Trace.w(TAG, "writeVideo keyframe but muxer not start so cache it");
                        return 1;
                    }
                }
                return -1;
            }
            // Any exception from writeSampleData is swallowed, logged nowhere, and reported only
            // as -1.
            videoTrack.setBufferInfo(0, size, presentationTimeUs, keyframe);
            try {
                muxer.writeSampleData(videoTrackIndex, buffer, videoTrack.getBufferInfo());
                return 1;
            } catch (Exception e) {
                return -1;
            }
        }
    }

    public int writeAudio(ByteBuffer buffer, int size, long presentationTimeUs) {
        synchronized(lock) {
            // Unlike video, audio that arrives before start is not cached; it is dropped with -1.
            if (muxer == null || audioTrack == null || audioTrackIndex == -1 || !started) {
                Trace.w(TAG, "writeAudio status error return");
                return -1;
            }
            audioTrack.setBufferInfo(0, size, presentationTimeUs);
            try {
                muxer.writeSampleData(audioTrackIndex, buffer, audioTrack.getBufferInfo());
                return 1;
            } catch (Exception e) {
                return -1;
            }
        }
    }

    /**
     * Stops a started muxer, releases any muxer, and logs and swallows any failure. State is reset
     * either way, so init can run again.
     */
    public void release() {
        synchronized(lock) {
            Trace.i(TAG, "unInit");
            if (started) {
                started = false;
                Trace.i(TAG, "MediaMuxer stop and release");
                try {
                    muxer.stop();
                } catch (Exception e) {
                    Trace.e(TAG, "MediaMuxer stop failed: " + e.getMessage());
                }
            }
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (Exception e) {
                    Trace.e(TAG, "MediaMuxer release failed: " + e.getMessage());
                }
            }
            // Dropping the cached keyframe stops a frame from this session being written into the
            // file of a later init.
            cachedKeyFrame = null;
            muxer = null;
            videoTrack = null;
            audioTrack = null;
            audioTrackIndex = -1;
            videoTrackIndex = -1;
            Trace.i(TAG, "unInit finish");
        }
    }
}
