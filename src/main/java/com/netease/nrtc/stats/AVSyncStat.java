/*
 * Holds one snapshot of audio/video sync measurements: the largest timestamp gaps in each
 * direction, extra audio jitter-buffer delay, counts of video and audio speed-up and slow-down
 * adjustments, and decode-only frame counts. Instances come only from obtain, which reuses a
 * pooled object when one is still reachable and always zeroes it first. recycle offers the object
 * back to a pool of at most two soft references guarded by poolLock. copyFrom fills one snapshot
 * from another.
 */
package com.netease.nrtc.stats;

import java.lang.ref.SoftReference;
import java.util.ArrayDeque;
import java.util.Queue;

public class AVSyncStat {

    /**
     * Free instances waiting for reuse, held by soft references so the garbage collector may
     * reclaim them under memory pressure; recycle keeps the queue at two entries or fewer.
     */
    private static Queue<SoftReference<AVSyncStat>> pool = new ArrayDeque<>(2);

    /**
     * Single lock for all pool access, since ArrayDeque has no internal synchronization and obtain
     * and recycle may run on different threads.
     */
    private static final Object poolLock = new Object();

    /**
     * Takes the oldest pooled entry if there is one, otherwise builds a new instance; either way
     * the result is reset, so callers never see values left by a previous user.
     */
    public static AVSyncStat obtain() {
        synchronized (poolLock) {
            AVSyncStat stats = null;
            if (pool.size() > 0) {
                // get() returns null when the collector has already cleared the referent; the
                // entry is still removed, and the null check below falls back to a new object.
                stats = pool.poll().get();
            }
            if (stats == null) {
                stats = new AVSyncStat();
            }
            stats.reset();
            return stats;
        }

    }

    /**
     * Callers must stop using the object after this call, because the next obtain may hand the
     * same instance to another user and zero it; values are cleared in obtain, not here.
     */
    public void recycle() {
        synchronized (poolLock) {
            // With two entries already queued, for example after two recycles and no obtain, a
            // third recycle returns without storing and the object is left for garbage collection.
            if (pool.size() >= 2) {
                return;
            }
            pool.add(new SoftReference<>(this));
        }
    }

    /**
     * Private so that instances are created only through obtain, which always pairs creation with
     * reset.
     */
    private AVSyncStat() {

    }

    private void reset() {
        audioTimestamp = 0;
        videoTimestamp = 0;

        maxVideoAudioTimestampDiff = 0;
        maxAudioVideoTimestampDiff = 0;

        audioJitterbufferExtraDelay = 0;

        videoAccelerateFastNum = 0;
        videoAccelerateMediumNum = 0;
        videoAccelerateSlowNum = 0;
        videoDecelerateFastNum = 0;
        videoDecelerateMediumNum = 0;
        videoDecelerateSlowNum = 0;

        audioAccelerateNum = 0;
        audioDecelerateNum = 0;

        decodeOnlyFrames = 0;
        totalDecodeOnlyFrames = 0;
    }

    /**
     * Copies every measurement except audioTimestamp and videoTimestamp, which keep the values
     * this object already had. A null argument throws NullPointerException on the first read.
     */
    public void copyFrom(AVSyncStat stat) {
        maxVideoAudioTimestampDiff = stat.maxVideoAudioTimestampDiff;
        maxAudioVideoTimestampDiff = stat.maxAudioVideoTimestampDiff;

        audioJitterbufferExtraDelay = stat.audioJitterbufferExtraDelay;

        videoAccelerateFastNum = stat.videoAccelerateFastNum;
        videoAccelerateMediumNum = stat.videoAccelerateMediumNum;
        videoAccelerateSlowNum = stat.videoAccelerateSlowNum;
        videoDecelerateFastNum = stat.videoDecelerateFastNum;
        videoDecelerateMediumNum = stat.videoDecelerateMediumNum;
        videoDecelerateSlowNum = stat.videoDecelerateSlowNum;

        audioAccelerateNum = stat.audioAccelerateNum;
        audioDecelerateNum = stat.audioDecelerateNum;

        decodeOnlyFrames = stat.decodeOnlyFrames;
        totalDecodeOnlyFrames = stat.totalDecodeOnlyFrames;
    }

    public long getMaxVideoAudioTimestampDiff() {
        return maxVideoAudioTimestampDiff;
    }

    public void setMaxVideoAudioTimestampDiff(long maxVideoAudioTimestampDiff) {
        this.maxVideoAudioTimestampDiff = maxVideoAudioTimestampDiff;
    }

    public long getMaxAudioVideoTimestampDiff() {
        return maxAudioVideoTimestampDiff;
    }

    public void setMaxAudioVideoTimestampDiff(long maxAudioVideoTimestampDiff) {
        this.maxAudioVideoTimestampDiff = maxAudioVideoTimestampDiff;
    }

    public long getAudioJitterbufferExtraDelay() {
        return audioJitterbufferExtraDelay;
    }

    public void setAudioJitterbufferExtraDelay(long audioJitterbufferExtraDelay) {
        this.audioJitterbufferExtraDelay = audioJitterbufferExtraDelay;
    }

    public void setVideoAccelerateFastNum(long videoAccelerateFastNum) {
        this.videoAccelerateFastNum = videoAccelerateFastNum;
    }

    public void setVideoAccelerateMediumNum(long videoAccelerateMediumNum) {
        this.videoAccelerateMediumNum = videoAccelerateMediumNum;
    }

    public void setVideoAccelerateSlowNum(long videoAccelerateSlowNum) {
        this.videoAccelerateSlowNum = videoAccelerateSlowNum;
    }

    public void setVideoDecelerateFastNum(long videoDecelerateFastNum) {
        this.videoDecelerateFastNum = videoDecelerateFastNum;
    }

    public void setVideoDecelerateMediumNum(long videoDecelerateMediumNum) {
        this.videoDecelerateMediumNum = videoDecelerateMediumNum;
    }

    public void setVideoDecelerateSlowNum(long videoDecelerateSlowNum) {
        this.videoDecelerateSlowNum = videoDecelerateSlowNum;
    }

    public void setAudioAccelerateNum(long audioAccelerateNum) {
        this.audioAccelerateNum = audioAccelerateNum;
    }

    public void setAudioDecelerateNum(long audioDecelerateNum) {
        this.audioDecelerateNum = audioDecelerateNum;
    }

    public long getDecodeOnlyFrames() {
        return decodeOnlyFrames;
    }

    public void setDecodeOnlyFrames(long decodeOnlyFrames) {
        this.decodeOnlyFrames = decodeOnlyFrames;
    }

    public void setTotalDecodeOnlyFrames(long totalDecodeOnlyFrames) {
        this.totalDecodeOnlyFrames = totalDecodeOnlyFrames;
    }

    public void setAudioTimestamp(long audioTimestamp) {
        this.audioTimestamp = audioTimestamp;
    }

    public void setVideoTimestamp(long videoTimestamp) {
        this.videoTimestamp = videoTimestamp;
    }

    // 音视频绝对值最大时间戳差(ms)
    private long maxVideoAudioTimestampDiff;
    // 视音频绝对值最大时间戳差(ms)
    private long maxAudioVideoTimestampDiff;
    // 声音额外延迟(ms)
    private long audioJitterbufferExtraDelay;
    // 视频快进快退次数
    private long videoAccelerateFastNum;
    private long videoAccelerateMediumNum;
    private long videoAccelerateSlowNum;
    private long videoDecelerateFastNum;
    private long videoDecelerateMediumNum;
    private long videoDecelerateSlowNum;
    // 声音快进快退次数
    private long audioAccelerateNum;
    private long audioDecelerateNum;
    // 仅解不显帧率
    private long decodeOnlyFrames;
    private long totalDecodeOnlyFrames;
    private long audioTimestamp;
    private long videoTimestamp;
}
