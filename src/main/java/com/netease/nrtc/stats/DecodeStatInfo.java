/*
 * Holds one report of video decoding: frame rate, drop rate, average delay and CPU use. obtain and
 * recycle share a pool of at most two soft-referenced instances, locking on the class object
 * itself rather than on a private lock.
 */
package com.netease.nrtc.stats;

import java.lang.ref.SoftReference;
import java.util.ArrayDeque;
import java.util.Queue;

public class DecodeStatInfo {

    /**
     * poll returns null on an empty queue, and get returns null once the referent is collected;
     * both cases fall through to a new instance, which is then reset.
     */
    public static DecodeStatInfo obtain() {
        synchronized (DecodeStatInfo.class) {
            SoftReference<DecodeStatInfo> softRef = pool.poll();
            DecodeStatInfo info = null;
            if (softRef != null) {
                info = softRef.get();
            }
            if (info == null) {
                info = new DecodeStatInfo();
            }
            info.reset();
            return info;
        }
    }

    private DecodeStatInfo() {

    }

    private void reset() {
        decodeFrameRate = 0;
        decodeDropRate = 0;
        decodeDelay = 0;
        decodeUsage = 0;
    }

    /**
     * Drops the object when two are pooled; callers must not use it afterwards.
     */
    public void recycle() {
        synchronized (DecodeStatInfo.class) {
            if (pool.size() >= 2) {
                return;
            }
            pool.add(new SoftReference<>(this));
        }
    }

    /**
     * 解码帧率
     */
    private int decodeFrameRate;
    /**
     * 解码丢弃率
     */
    private int decodeDropRate;
    /**
     * 视频解码平均延时, 单位ms
     */
    private int decodeDelay;
    /**
     * 解码CPU时间
     */
    private int decodeUsage;

    public int getDecodeFrameRate() {
        return decodeFrameRate;
    }

    public void setDecodeFrameRate(int decodeFrameRate) {
        this.decodeFrameRate = decodeFrameRate;
    }

    public void setDecodeDropRate(int decodeDropRate) {
        this.decodeDropRate = decodeDropRate;
    }

    public int getDecodeDropRate() {
        return decodeDropRate;
    }

    public int getDecodeUsage() {
        return decodeUsage;
    }

    public void setDecodeUsage(int decodeUsage) {
        this.decodeUsage = decodeUsage;
    }

    public void setDecodeDelay(int decodeDelay) {
        this.decodeDelay = decodeDelay;
    }

    /**
     * Set up during class initialization, so it exists before any obtain call even though it is
     * declared last.
     */
    private static final Queue<SoftReference<DecodeStatInfo>> pool = new ArrayDeque<>(2);
}
