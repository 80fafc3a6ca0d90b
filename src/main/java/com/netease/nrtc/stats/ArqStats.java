/*
 * Carries one report of retransmission and forward-error-correction figures for video and audio:
 * failed retransmissions, retransmission delay, NACK intervals, and packet counts by kind. obtain
 * returns a zeroed instance, reusing one of at most two soft-referenced pooled objects under
 * poolLock, and recycle hands it back. The fields are written only through setters and read only
 * by toString, so the text form is the only way values leave this class.
 */
package com.netease.nrtc.stats;

import java.lang.ref.SoftReference;
import java.util.ArrayDeque;
import java.util.Queue;

public final class ArqStats {

    /**
     * Takes the oldest pooled entry first; if the queue is empty or its referent was collected, a
     * new object is built. reset runs in both cases, so stale counts from an earlier report cannot
     * leak into this one.
     */
    public static ArqStats obtain() {
        synchronized (poolLock) {
            ArqStats stats = null;
            if (pool.size() > 0) {
                stats = pool.poll().get();
            }
            if (stats == null) {
                stats = new ArqStats();
            }
            stats.reset();
            return stats;
        }
    }

    /**
     * Soft references let the collector reclaim idle instances; recycle caps the queue at two.
     */
    private static Queue<SoftReference<ArqStats>> pool = new ArrayDeque<>(2);

    /**
     * Guards pool, because ArrayDeque has no internal synchronization and obtain and recycle can
     * be called from different threads.
     */
    private static final Object poolLock = new Object();

    /**
     * Clears all sixteen counters; the 0l literals are long zeros, the same as 0 for these long
     * fields.
     */
    private void reset() {
        videoRetransmitFailedCount = 0l;
        videoArqDelay = 0l;
        videoMaxNackIntervalFirstTime = 0l;
        videoMaxNackInterval = 0l;

        audioRetransmitFailedCount = 0l;
        audioArqDelay = 0l;
        audioMaxNackIntervalFirstTime = 0l;
        audioMaxNackInterval = 0l;

        videoTotalPtks = 0l;
        videoArqPkts = 0l;
        videoFecPkts = 0l;
        videoMaxRespondPkts = 0l;

        audioTotalPtks = 0l;
        audioArqPkts = 0l;
        audioFecPkts = 0l;
        audioMaxRespondPkts = 0l;
    }

    /**
     * When two objects are already pooled, this one is dropped for garbage collection. The caller
     * must not touch it after this call, because a later obtain may zero it and return it to
     * someone else.
     */
    public void recycle() {
        synchronized (poolLock) {
            if (pool.size() >= 2) {
                return;
            }
            pool.add(new SoftReference<>(this));
        }
    }

    private ArqStats() {

    }


    /**
     * 视频重传失败包数
     */
    private long videoRetransmitFailedCount;
    /**
     * 视频重传抖动
     */
    private long videoArqDelay;
    private long videoMaxNackIntervalFirstTime;
    private long videoMaxNackInterval;
    /**
     * 音频重传失败包数
     */
    private long audioRetransmitFailedCount;
    /**
     * 音频重传抖动
     */
    private long audioArqDelay;
    private long audioMaxNackIntervalFirstTime;
    private long audioMaxNackInterval;
    /**
     * 视频总包数
     */
    private long videoTotalPtks;
    /**
     * 视频arq包数
     */
    private long videoArqPkts;
    /**
     * 视频fec包数
     */
    private long videoFecPkts;
    private long videoMaxRespondPkts;
    /**
     * 音频总包数
     */
    private long audioTotalPtks;
    /**
     * 音频arq包数
     */
    private long audioArqPkts;
    /**
     * 音频fec包数
     */
    private long audioFecPkts;
    private long audioMaxRespondPkts;

    /**
     * Setters store any long as given, with no range check, so negative values pass unchanged into
     * toString.
     */
    public void setVideoRetransmitFailedCount(long videoRetransmitFailedCount) {
        this.videoRetransmitFailedCount = videoRetransmitFailedCount;
    }

    public void setVideoArqDelay(long videoArqDelay) {
        this.videoArqDelay = videoArqDelay;
    }

    public void setVideoMaxNackIntervalFirstTime(long videoMaxNackIntervalFirstTime) {
        this.videoMaxNackIntervalFirstTime = videoMaxNackIntervalFirstTime;
    }

    public void setVideoMaxNackInterval(long videoMaxNackInterval) {
        this.videoMaxNackInterval = videoMaxNackInterval;
    }

    public void setAudioRetransmitFailedCount(long audioRetransmitFailedCount) {
        this.audioRetransmitFailedCount = audioRetransmitFailedCount;
    }

    public void setAudioArqDelay(long audioArqDelay) {
        this.audioArqDelay = audioArqDelay;
    }

    public void setAudioMaxNackIntervalFirstTime(long audioMaxNackIntervalFirstTime) {
        this.audioMaxNackIntervalFirstTime = audioMaxNackIntervalFirstTime;
    }

    public void setAudioMaxNackInterval(long audioMaxNackInterval) {
        this.audioMaxNackInterval = audioMaxNackInterval;
    }

    public void setVideoTotalPtks(long videoTotalPtks) {
        this.videoTotalPtks = videoTotalPtks;
    }

    public void setVideoArqPkts(long videoArqPkts) {
        this.videoArqPkts = videoArqPkts;
    }

    public void setVideoFecPkts(long videoFecPkts) {
        this.videoFecPkts = videoFecPkts;
    }

    public void setVideoMaxRespondPkts(long videoMaxRespondPkts) {
        this.videoMaxRespondPkts = videoMaxRespondPkts;
    }

    public void setAudioTotalPtks(long audioTotalPtks) {
        this.audioTotalPtks = audioTotalPtks;
    }

    public void setAudioArqPkts(long audioArqPkts) {
        this.audioArqPkts = audioArqPkts;
    }

    public void setAudioFecPkts(long audioFecPkts) {
        this.audioFecPkts = audioFecPkts;
    }

    public void setAudioMaxRespondPkts(long audioMaxRespondPkts) {
        this.audioMaxRespondPkts = audioMaxRespondPkts;
    }

    /**
     * Prints the video fields, then the audio fields, then the video and audio packet counts,
     * following declaration order.
     */
    @Override
    public String toString() {
        return "ArqStats{" +
                "videoRetransmitFailedCount=" + videoRetransmitFailedCount +
                ", videoArqDelay=" + videoArqDelay +
                ", videoMaxNackIntervalFirstTime=" + videoMaxNackIntervalFirstTime +
                ", videoMaxNackInterval=" + videoMaxNackInterval +
                ", audioRetransmitFailedCount=" + audioRetransmitFailedCount +
                ", audioArqDelay=" + audioArqDelay +
                ", audioMaxNackIntervalFirstTime=" + audioMaxNackIntervalFirstTime +
                ", audioMaxNackInterval=" + audioMaxNackInterval +
                ", videoTotalPtks=" + videoTotalPtks +
                ", videoArqPkts=" + videoArqPkts +
                ", videoFecPkts=" + videoFecPkts +
                ", videoMaxRespondPkts=" + videoMaxRespondPkts +
                ", audioTotalPtks=" + audioTotalPtks +
                ", audioArqPkts=" + audioArqPkts +
                ", audioFecPkts=" + audioFecPkts +
                ", audioMaxRespondPkts=" + audioMaxRespondPkts +
                '}';
    }
}
