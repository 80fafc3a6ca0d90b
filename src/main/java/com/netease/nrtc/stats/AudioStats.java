/*
 * Holds one report of local audio timing and energy: capture and playback intervals and the
 * largest sent, captured and played energies. obtain resets and returns a pooled or new instance
 * from a pool of at most two soft references under poolLock; recycle returns it.
 */
package com.netease.nrtc.stats;

import java.lang.ref.SoftReference;
import java.util.ArrayDeque;
import java.util.Queue;

/**
 * 音频统计
 */
public final class AudioStats {

    /**
     * A cleared soft reference yields null and triggers a new instance; reset runs either way,
     * zeroing all five fields.
     */
    public static AudioStats obtain() {
        synchronized (poolLock) {
            AudioStats stats = null;
            if (pool.size() > 0) {
                stats = pool.poll().get();
            }
            if (stats == null) {
                stats = new AudioStats();
            }
            stats.reset();
            return stats;
        }

    }

    /**
     * An initial capacity of two only sizes the array; the limit of two comes from recycle.
     */
    private static Queue<SoftReference<AudioStats>> pool = new ArrayDeque<>(2);

    private static final Object poolLock = new Object();

    /**
     * Private so that creation goes through obtain.
     */
    private AudioStats() {

    }

    private void reset() {
        captureInterval = 0;
        playbackInterval = 0;

        maxSentEnergy = 0;
        maxCapturedEnergy = 0;
        maxPlayoutEnergy = 0;
    }

    /**
     * Past two pooled objects the instance is dropped. Do not use it after this call, since obtain
     * may reset it for another caller.
     */
    public void recycle() {
        synchronized (poolLock) {
            if (pool.size() >= 2) {
                return;
            }
            pool.add(new SoftReference<>(this));
        }
    }

    /**
     * 采集间隔
     */
    private int captureInterval;
    /**
     * 播放间隔
     */
    private int playbackInterval;
    /**
     * 最大发送能量
     */
    private int maxSentEnergy;
    /**
     * 最大采集能量
     */
    private int maxCapturedEnergy;
    /**
     * 最大播放能量
     */
    private int maxPlayoutEnergy;

    public int getCaptureInterval() {
        return captureInterval;
    }

    public void setCaptureInterval(int captureInterval) {
        this.captureInterval = captureInterval;
    }

    public int getPlaybackInterval() {
        return playbackInterval;
    }

    public void setPlaybackInterval(int playbackInterval) {
        this.playbackInterval = playbackInterval;
    }

    public int getMaxSentEnergy() {
        return maxSentEnergy;
    }

    public void setMaxSentEnergy(int maxSentEnergy) {
        this.maxSentEnergy = maxSentEnergy;
    }

    public int getMaxCapturedEnergy() {
        return maxCapturedEnergy;
    }

    public void setMaxCapturedEnergy(int maxCapturedEnergy) {
        this.maxCapturedEnergy = maxCapturedEnergy;
    }

    public int getMaxPlayoutEnergy() {
        return maxPlayoutEnergy;
    }

    public void setMaxPlayoutEnergy(int maxPlayoutEnergy) {
        this.maxPlayoutEnergy = maxPlayoutEnergy;
    }

    /**
     * Prints all five fields in declaration order.
     */
    @Override
    public String toString() {
        return "AudioStats{" +
                "captureInterval=" + captureInterval +
                ", playbackInterval=" + playbackInterval +
                ", maxSentEnergy=" + maxSentEnergy +
                ", maxCapturedEnergy=" + maxCapturedEnergy +
                ", maxPlayoutEnergy=" + maxPlayoutEnergy +
                '}';
    }
}
