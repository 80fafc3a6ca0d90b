/*
 * Carries one reporting period of video jitter-buffer counters for a received stream. These cover
 * frames in and out; key, dropped, null and invalid frames; buffer clears and hit counts; receive
 * and decode interval extremes; the frame-id range; and reorder, render-delay and stall counts. It
 * uses the same pooling as the other stats classes: obtain() reuses a soft-referenced instance
 * from a static pool of at most two or allocates one, resets it, and returns it. recycle() gives
 * it back. Setters only store values; this class does no counting or min/max tracking.
 */
package com.netease.nrtc.stats;

import java.lang.ref.SoftReference;
import java.util.ArrayDeque;
import java.util.Queue;

/**
 *   视频的jitter统计
 *
 */

public final class VideoJitterStats {
    /**
     * The limit of two comes from the size check in recycle(); the constructor argument is only
     * the initial capacity. The collector may clear a pooled entry, and obtain() then allocates.
     */
    private static Queue<SoftReference<VideoJitterStats>> pool = new ArrayDeque<SoftReference<VideoJitterStats>>(2);
    /**
     * Guards the pool in both obtain() and recycle(), since ArrayDeque is not synchronized.
     */
    private static final Object poolLock = new Object();
    private long inFrames;
    private long outFrames;
    private long inKeyFrames;
    private long outKeyFrames;
    private long inDropFrames;
    private long outDropFrames;
    private long outNullFrames;
    private long inClearBufferCount;    // 一次性清空buffer中帧的次数
    private long invalidFrames;         // 无效视频的数量
    private long hitNextFrameCount;
    private long hitNextKeyFrameCount;
    private long hitGroupNormalCount;
    private long hitGroupLayer0Count;
    private long hitGroupLayer1Count;
    private long keyFrameCount;
    private long requestKeyFrameCount;
    private long minRecvInterval;       // 最小到帧间隔时间，即最快到帧的间隔
    private long maxRecvInterval;       // 最大到帧间隔时间，即最慢到帧的间隔
    private long minDecodeInterval;     // 最小解码间隔时间，即最快解码帧间隔
    private long maxDecodeInterval;     // 最大解码间隔时间，即最慢解码帧间隔
    private long recvPacketSize;        // 实际到帧的size，单位为字节
    private long minFrameId;            // 本轮统计周期到帧的最小ID
    private long maxFrameId;            // 本轮统计周期到帧的最大ID
    private long sendPacketCount;
    private long lostOrderFrameCount;
    private long videoRenderDiffTimeOverLowLevelRation;
    private long videoRenderDiffTimeOverHighLevelRation;
    private long maxCacheTimeInBuffer;
    private long videoStuckTimes;

    /**
     * Takes the oldest pooled reference if there is one, or allocates. It resets the object while
     * still holding the lock, so no caller gets an object with another caller's counters.
     */
    public static VideoJitterStats obtain() {
        VideoJitterStats stats = null;
        synchronized (poolLock){
            // get() returns null for a cleared soft reference, and the null check below then
            // creates a new object.
            if (pool.size() > 0)
                stats = pool.poll().get();
            if (stats == null)
                stats =  new VideoJitterStats();
            stats.reset();
        }
        return stats;
    }

    /**
     * Private so that instances come only through obtain(); every field starts at the Java default
     * of zero.
     */
    private VideoJitterStats(){
    }

    /**
     * Zeroes all 29 fields. Min and max fields alike restart at 0 for each period and hold only
     * what the setters write later.
     */
    private void reset() {
        inFrames = 0;
        outFrames = 0;
        inKeyFrames = 0;
        outKeyFrames = 0;
        inDropFrames = 0;
        outDropFrames = 0;
        outNullFrames = 0;
        inClearBufferCount = 0;
        invalidFrames = 0;
        hitNextFrameCount = 0;
        hitNextKeyFrameCount = 0;
        hitGroupNormalCount = 0;
        hitGroupLayer0Count = 0;
        hitGroupLayer1Count = 0;
        keyFrameCount = 0;
        requestKeyFrameCount = 0;
        minRecvInterval = 0;
        maxRecvInterval = 0;
        minDecodeInterval = 0;
        maxDecodeInterval = 0;
        recvPacketSize = 0;
        minFrameId = 0;
        maxFrameId = 0;
        sendPacketCount = 0;
        lostOrderFrameCount = 0;
        videoRenderDiffTimeOverLowLevelRation = 0;
        videoRenderDiffTimeOverHighLevelRation = 0;
        maxCacheTimeInBuffer = 0;
        videoStuckTimes = 0;
    }

    /**
     * Offers this object back only while fewer than two references are pooled. After calling this
     * the caller must drop the object, since the next obtain() can reset it and return it
     * elsewhere.
     */
    public void recycle() {
        synchronized (poolLock){
            if (pool.size() < 2)
                pool.add(new SoftReference<VideoJitterStats>(this));
        }

    }

    /**
     * Each setter overwrites the stored value without checks or accumulation, so the last call in
     * a period wins. Example: setInFrames(30) followed by setInFrames(12) leaves inFrames at 12.
     */
    public void setInFrames(long inFrames) { this.inFrames = inFrames; }

    public void setOutFrames(long outFrames) {
        this.outFrames = outFrames;
    }

    public void setInKeyFrames(long inKeyFrames) {
        this.inKeyFrames = inKeyFrames;
    }

    public void setOutKeyFrames(long outKeyFrames) {
        this.outKeyFrames = outKeyFrames;
    }

    public void setInDropFrames(long inDropFrames) {
        this.inDropFrames = inDropFrames;
    }

    public void setOutDropFrames(long outDropFrames) {
        this.outDropFrames = outDropFrames;
    }

    public void setOutNullFrames(long outNullFrames) {
        this.outNullFrames = outNullFrames;
    }

    public void setInClearBufferCount(long inClearBufferCount) {
        this.inClearBufferCount = inClearBufferCount;
    }

    public void setInvalidFrames(long invalidFrames) {
        this.invalidFrames = invalidFrames;
    }

    public void setHitNextFrameCount(long hitNextFrameCount) {
        this.hitNextFrameCount = hitNextFrameCount;
    }

    public void setHitNextKeyFrameCount(long hitNextKeyFrameCount) {
        this.hitNextKeyFrameCount = hitNextKeyFrameCount;
    }

    public void setHitGroupNormalCount(long hitGroupNormalCount) {
        this.hitGroupNormalCount = hitGroupNormalCount;
    }

    public void setHitGroupLayer0Count(long hitGroupLayer0Count) {
        this.hitGroupLayer0Count = hitGroupLayer0Count;
    }

    public void setHitGroupLayer1Count(long hitGroupLayer1Count) {
        this.hitGroupLayer1Count = hitGroupLayer1Count;
    }

    public void setKeyFrameCount(long keyFrameCount) {
        this.keyFrameCount = keyFrameCount;
    }

    public void setRequestKeyFrameCount(long requestKeyFrameCount) {
        this.requestKeyFrameCount = requestKeyFrameCount;
    }

    /**
     * The four interval setters store their values independently; nothing here ensures a minimum
     * is not above its maximum.
     */
    public void setMinRecvInterval(long minRecvInterval) {
        this.minRecvInterval = minRecvInterval;
    }

    public void setMaxRecvInterval(long maxRecvInterval) {
        this.maxRecvInterval = maxRecvInterval;
    }

    public void setMinDecodeInterval(long minDecodeInterval) {
        this.minDecodeInterval = minDecodeInterval;
    }

    public long getMaxDecodeInterval() {
        return maxDecodeInterval;
    }

    public void setMaxDecodeInterval(long maxDecodeInterval) {
        this.maxDecodeInterval = maxDecodeInterval;
    }

    public void setRecvPacketSize(long recvPacketSize) {
        this.recvPacketSize = recvPacketSize;
    }

    /**
     * The frame-id range is kept as two separate values, with no check that minFrameId does not
     * exceed maxFrameId.
     */
    public void setMinFrameId(long minFrameId) {
        this.minFrameId = minFrameId;
    }

    public void setMaxFrameId(long maxFrameId) {
        this.maxFrameId = maxFrameId;
    }

    public void setSendPacketCount(long sendPacketCount) {
        this.sendPacketCount = sendPacketCount;
    }

    public void setLostOrderFrameCount(long lostOrderFrameCount) {
        this.lostOrderFrameCount = lostOrderFrameCount;
    }

    /**
     * Returns the value stored by the matching setter, or 0 if no setter has run since the last
     * obtain().
     */
    public long getVideoRenderDiffTimeOverLowLevelRation() {
        return videoRenderDiffTimeOverLowLevelRation;
    }

    public void setVideoRenderDiffTimeOverLowLevelRation(long videoRenderDiffTimeOverLowLevelRation) {
        this.videoRenderDiffTimeOverLowLevelRation = videoRenderDiffTimeOverLowLevelRation;
    }

    public long getVideoRenderDiffTimeOverHighLevelRation() {
        return videoRenderDiffTimeOverHighLevelRation;
    }

    public void setVideoRenderDiffTimeOverHighLevelRation(long videoRenderDiffTimeOverHighLevelRation) {
        this.videoRenderDiffTimeOverHighLevelRation = videoRenderDiffTimeOverHighLevelRation;
    }

    public void setMaxCacheTimeInBuffer(long maxCacheTimeInBuffer) {
        this.maxCacheTimeInBuffer = maxCacheTimeInBuffer;
    }

    /**
     * Returns the stall count last stored for this period, or 0 right after obtain().
     */
    public long getVideoStuckTimes() {
        return videoStuckTimes;
    }

    public void setVideoStuckTimes(long videoStuckTimes) {
        this.videoStuckTimes = videoStuckTimes;
    }
}
