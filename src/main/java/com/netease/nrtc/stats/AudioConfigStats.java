/*
 * Records the audio processing configuration in effect: echo-cancellation delay, nonlinear level
 * and type, jitter buffer type, compression level, and noise-suppression and gain-control
 * settings. Instances come from obtain, which resets a pooled or new object, and go back through
 * recycle into a pool of at most two soft references guarded by poolLock.
 */
package com.netease.nrtc.stats;

import java.lang.ref.SoftReference;
import java.util.ArrayDeque;
import java.util.Queue;

public final class AudioConfigStats {

    /**
     * A pooled reference whose referent was collected returns null, so a new instance is made;
     * reset follows in every case.
     */
    public static AudioConfigStats obtain() {
        synchronized (poolLock) {
            AudioConfigStats stats = null;
            if (pool.size() > 0) {
                stats = pool.poll().get();
            }
            if (stats == null) {
                stats = new AudioConfigStats();
            }
            stats.reset();
            return stats;
        }

    }

    private static Queue<SoftReference<AudioConfigStats>> pool = new ArrayDeque<>(2);

    private static final Object poolLock = new Object();

    /**
     * apmAecNonlinear is the only float field and is cleared with 0f; every other field is an int
     * cleared to 0.
     */
    private void reset() {
        apmAecDelay = 0;
        apmAecNonlinear = 0f;
        apmAecType = 0;
        jitterType = 0;
        apmAecCompressLevel = 0;
        apmNsType = 0;
        apmNsLevel = 0;
        apmAgcType = 0;
    }


    /**
     * Keeps at most two pooled objects and drops the rest; the caller must stop using this object
     * afterwards, as obtain may reset it and reuse it.
     */
    public void recycle() {
        synchronized (poolLock) {
            if (pool.size() >= 2) {
                return;
            }
            pool.add(new SoftReference<>(this));
        }
    }

    private AudioConfigStats() {

    }


    /**
     * 音质算法配置
     */
    private int apmAecDelay;
    private float apmAecNonlinear;
    private int apmAecType;
    private int jitterType;
    private int apmAecCompressLevel;
    private int apmNsType;
    private int apmNsLevel;
    private int apmAgcType;

    public int getApmAecDelay() {
        return apmAecDelay;
    }

    public void setApmAecDelay(int apmAecDelay) {
        this.apmAecDelay = apmAecDelay;
    }

    public float getApmAecNonlinear() {
        return apmAecNonlinear;
    }

    public void setApmAecNonlinear(float apmAecNonlinear) {
        this.apmAecNonlinear = apmAecNonlinear;
    }

    public int getApmAecType() {
        return apmAecType;
    }

    public void setApmAecType(int apmAecType) {
        this.apmAecType = apmAecType;
    }

    /**
     * jitterType and apmAgcType have setters but no getters, so toString is the only place their
     * values are read.
     */
    public void setJitterType(int jitterType) {
        this.jitterType = jitterType;
    }

    public int getApmAecCompressLevel() {
        return apmAecCompressLevel;
    }

    public void setApmAecCompressLevel(int apmAecCompressLevel) {
        this.apmAecCompressLevel = apmAecCompressLevel;
    }

    public int getApmNsType() {
        return apmNsType;
    }

    public void setApmNsType(int apmNsType) {
        this.apmNsType = apmNsType;
    }

    public int getApmNsLevel() {
        return apmNsLevel;
    }

    public void setApmNsLevel(int apmNsLevel) {
        this.apmNsLevel = apmNsLevel;
    }

    public void setApmAgcType(int apmAgcType) {
        this.apmAgcType = apmAgcType;
    }

    @Override
    public String toString() {
        return "AudioConfigStats{" +
                "apmAecDelay=" + apmAecDelay +
                ", apmAecNonlinear=" + apmAecNonlinear +
                ", apmAecType=" + apmAecType +
                ", jitterType=" + jitterType +
                ", apmAecCompressLevel=" + apmAecCompressLevel +
                ", apmNsType=" + apmNsType +
                ", apmNsLevel=" + apmNsLevel +
                ", apmAgcType=" + apmAgcType +
                '}';
    }
}
