/*
 * Holds one report of video encoding: frame rate, skipped frame rate, starting quality, keyframe
 * interval, forced I-frame ratio, usage and average delay. obtain and recycle share a pool of at
 * most two soft-referenced instances and lock on the class object. Every field has a getter and a
 * setter; there is no toString.
 */
package com.netease.nrtc.stats;

import java.lang.ref.SoftReference;
import java.util.ArrayDeque;
import java.util.Queue;

public class EncodeStatInfo {

    /**
     * An empty queue gives a null reference and a collected referent gives a null instance; both
     * lead to a new object, and reset runs before every return.
     */
    public static EncodeStatInfo obtain() {
        synchronized (EncodeStatInfo.class) {
            SoftReference<EncodeStatInfo> softRef = pool.poll();
            EncodeStatInfo info = null;
            if (softRef != null) {
                info = softRef.get();
            }
            if (info == null) {
                info = new EncodeStatInfo();
            }
            info.reset();
            return info;
        }
    }

    private EncodeStatInfo() {

    }

    private void reset() {
        encodeFrameRate = 0;
        skipFrameRate = 0;
        encodeLevel = 0;
        encodeGop = 0;
        encodeForceIFrame = 0;
        encodeUsage = 0;
        encodeDelay = 0;
    }

    /**
     * Holds at most two objects; a third is dropped. The caller must not use the instance after
     * recycling, because obtain may reset it and give it to another user.
     */
    public void recycle() {
        synchronized (EncodeStatInfo.class) {
            if (pool.size() >= 2) {
                return;
            }
            pool.add(new SoftReference<>(this));
        }
    }

    /**
     * 编码帧率
     */
    private int encodeFrameRate;
    /**
     * 编码丢帧率
     */
    private int skipFrameRate;
    /**
     * 编码初始质量
     */
    private int encodeLevel;
    /**
     * 关键帧间隔
     */
    private int encodeGop;
    /**
     * 强制I帧比率
     */
    private int encodeForceIFrame;
    /**
     * 编码使用率
     */
    private int encodeUsage;
    /**
     * 视频编码平均延时, 单位ms
     */
    private int encodeDelay;

    public int getEncodeFrameRate() {
        return encodeFrameRate;
    }

    public void setEncodeFrameRate(int encodeFrameRate) {
        this.encodeFrameRate = encodeFrameRate;
    }

    public int getSkipFrameRate() {
        return skipFrameRate;
    }

    public void setSkipFrameRate(int skipFrameRate) {
        this.skipFrameRate = skipFrameRate;
    }

    public int getEncodeLevel() {
        return encodeLevel;
    }

    public void setEncodeLevel(int encodeLevel) {
        this.encodeLevel = encodeLevel;
    }

    public int getEncodeForceIFrame() {
        return encodeForceIFrame;
    }

    public void setEncodeForceIFrame(int encodeForceIFrame) {
        this.encodeForceIFrame = encodeForceIFrame;
    }

    public int getEncodeGop() {
        return encodeGop;
    }

    public void setEncodeGop(int encodeGop) {
        this.encodeGop = encodeGop;
    }

    public int getEncodeUsage() {
        return encodeUsage;
    }

    public void setEncodeUsage(int encodeUsage) {
        this.encodeUsage = encodeUsage;
    }

    public int getEncodeDelay() {
        return encodeDelay;
    }

    public void setEncodeDelay(int encodeDelay) {
        this.encodeDelay = encodeDelay;
    }

    /**
     * Static initialization sets this up before any obtain call even though it is declared last;
     * because the lock is EncodeStatInfo.class, any other code synchronizing on the class shares
     * it.
     */
    private static final Queue<SoftReference<EncodeStatInfo>> pool = new ArrayDeque<>(2);

}
