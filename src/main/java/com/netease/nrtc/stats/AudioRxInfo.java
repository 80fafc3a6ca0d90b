/*
 * Holds one report of received-audio state: packet counts, freeze rate, time between stalls,
 * volume, and jitter-buffer readings such as frame list sizes, buffering time and delay. obtain
 * resets and returns a pooled or new instance, drawing from at most two soft-referenced objects
 * under poolLock, and recycle returns it. The class has no toString, so values leave only through
 * getters; volume, jbPrefetch, jbBuffering and jbBufferEmpty have setters only.
 */
package com.netease.nrtc.stats;

import java.lang.ref.SoftReference;
import java.util.ArrayDeque;
import java.util.Queue;

public final class AudioRxInfo {

    /**
     * An empty queue and a collected referent both lead to a new instance; reset then runs
     * regardless, and that call is what puts stuckTimeInterval back to -1 for reused objects.
     */
    public static AudioRxInfo obtain() {
        synchronized (poolLock) {
            AudioRxInfo stats = null;
            if (pool.size() > 0) {
                stats = pool.poll().get();
            }
            if (stats == null) {
                stats = new AudioRxInfo();
            }
            stats.reset();
            return stats;
        }
    }

    /**
     * Capped at two entries by recycle; soft references let idle instances be reclaimed.
     */
    private static Queue<SoftReference<AudioRxInfo>> pool= new ArrayDeque<>(2);

    private static final Object poolLock = new Object();

    private AudioRxInfo(){

    }

    /**
     * stuckTimeInterval goes back to -1, its declared default, not to 0. jbFrameListEffSize95 and
     * jbLoss400 are cleared to 0 like the other counters.
     */
    private void reset(){
        volume = 0;
        gapPacketCount = 0;
        normalPacketCount = 0;
        plcPacketCount = 0;
        outdataPacketCount = 0;
        freezeSessionRate = 0;
        stuckTimeInterval = -1L;
        jbFrameListSize = 0;
        jbFrameListEffSize = 0;
        jbFrameListEffSize95 = 0;
        jbLoss400 = 0;
        jbPrefetch = 0;
        jbEffLevel = 0;
        jbNormal = 0;
        jbPlc = 0;
        jbCng = 0;
        jbBlank = 0;
        jbFec = 0;
        jbMiss = 0;
        jbBuffering = 0;
        jbBufferEmpty = 0;
        jbBufferDelay = 0;
        jbPutInPktNum = 0;
    }


    /**
     * Drops this object when two are already pooled. After this call the caller must not read or
     * write the object, because a later obtain may reset it and give it to another user.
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
     * 缺失声音包个数
     */
    private long gapPacketCount;
    /**
     * 正常声音包个数
     */
    private long normalPacketCount;
    private long plcPacketCount;
    private long outdataPacketCount;
    /**
     * 音频卡顿率
     */
    private long freezeSessionRate;
    /*
     * 发生卡顿的时间间隔
     */
    private long stuckTimeInterval = -1L;

    // 音频jitterbuffer行为

    private long jbFrameListSize; //frame_list总帧数
    private long jbFrameListEffSize; //当前有效帧数
    private long jbFrameListEffSize95;
    private long jbLoss400;
    private long jbPrefetch; //是否在prefetch状态
    private long jbEffLevel; //当前有效播放缓冲区水线
    private long jbNormal;
    private long jbPlc;
    private long jbCng;
    private long jbBlank;
    private long jbFec;
    private long jbMiss;
    private long jbBuffering; //缓冲中时长
    private long jbBufferEmpty; //buffer为空时圈数
    private long jbBufferDelay; //buffer引入的延迟时间
    /**
     * The only int among the jitter-buffer fields; its getter and setter take int, so a value
     * above Integer.MAX_VALUE cannot be stored here.
     */
    private int jbPutInPktNum;

    public long getGapPacketCount() {
        return gapPacketCount;
    }

    public void setGapPacketCount(long gapPacketCount) {
        this.gapPacketCount = gapPacketCount;
    }

    public long getNormalPacketCount() {
        return normalPacketCount;
    }

    public void setNormalPacketCount(long normalPacketCount) {
        this.normalPacketCount = normalPacketCount;
    }

    public long getPlcPacketCount() {
        return plcPacketCount;
    }

    public void setPlcPacketCount(long plcPacketCount) {
        this.plcPacketCount = plcPacketCount;
    }

    public long getOutdataPacketCount() {
        return outdataPacketCount;
    }

    public void setOutdataPacketCount(long outdataPacketCount) {
        this.outdataPacketCount = outdataPacketCount;
    }

    public long getFreezeSessionRate() {
        return freezeSessionRate;
    }

    public void setFreezeSessionRate(long freezeSessionRate) {
        this.freezeSessionRate = freezeSessionRate;
    }

    public long getStuckTimeInterval() {
        return stuckTimeInterval;
    }

    /**
     * A fresh or reset object returns -1 from getStuckTimeInterval until this setter is called.
     */
    public void setStuckTimeInterval(long stuckTimeInterval) {
        this.stuckTimeInterval = stuckTimeInterval;
    }

    public long getJbFrameListEffSize95() {
        return jbFrameListEffSize95;
    }

    public void setJbLoss400(long jbLoss400) {
        this.jbLoss400 = jbLoss400;
    }

    public long getJbLoss400() {
        return jbLoss400;
    }

    public void setJbFrameListEffSize95(long jbFrameListEffSize95) {
        this.jbFrameListEffSize95 = jbFrameListEffSize95;
    }

    public long getJbFrameListSize() {
        return jbFrameListSize;
    }

    public void setJbFrameListSize(long jbFrameListSize) {
        this.jbFrameListSize = jbFrameListSize;
    }

    public long getJbFrameListEffSize() {
        return jbFrameListEffSize;
    }

    public void setJbFrameListEffSize(long jbFrameListEffSize) {
        this.jbFrameListEffSize = jbFrameListEffSize;
    }

    /**
     * jbPrefetch, jbBuffering and jbBufferEmpty have setters only; nothing in this class reads
     * them, and reset only clears them.
     */
    public void setJbPrefetch(long jbPrefetch) {
        this.jbPrefetch = jbPrefetch;
    }

    public long getJbEffLevel() {
        return jbEffLevel;
    }

    public void setJbEffLevel(long jbEffLevel) {
        this.jbEffLevel = jbEffLevel;
    }

    public long getJbNormal() {
        return jbNormal;
    }

    public void setJbNormal(long jbNormal) {
        this.jbNormal = jbNormal;
    }

    public long getJbPlc() {
        return jbPlc;
    }

    public void setJbPlc(long jbPlc) {
        this.jbPlc = jbPlc;
    }

    public long getJbCng() {
        return jbCng;
    }

    public void setJbCng(long jbCng) {
        this.jbCng = jbCng;
    }

    public long getJbBlank() {
        return jbBlank;
    }

    public void setJbBlank(long jbBlank) {
        this.jbBlank = jbBlank;
    }

    public long getJbFec() {
        return jbFec;
    }

    public void setJbFec(long jbFec) {
        this.jbFec = jbFec;
    }

    public long getJbMiss() {
        return jbMiss;
    }

    public void setJbMiss(long jbMiss) {
        this.jbMiss = jbMiss;
    }

    public void setJbBuffering(long jbBuffering) {
        this.jbBuffering = jbBuffering;
    }

    public void setJbBufferEmpty(long jbBufferEmpty) {
        this.jbBufferEmpty = jbBufferEmpty;
    }

    public long getJbBufferDelay() {
        return jbBufferDelay;
    }

    public void setJbBufferDelay(long jbBufferDelay) {
        this.jbBufferDelay = jbBufferDelay;
    }

    /**
     * Written by setVolume and cleared by reset, but this class has no getter for it.
     */
    private int volume;

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getJbPutInPktNum() {
        return jbPutInPktNum;
    }

    public void setJbPutInPktNum(int jbPutInPktNum) {
        this.jbPutInPktNum = jbPutInPktNum;
    }
}
