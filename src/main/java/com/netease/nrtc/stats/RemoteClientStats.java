/*
 * Holds received audio and video statistics for one remote client: byte counts, loss and residual
 * loss rates, retransmission results, jitter-buffer and frame-assembly times, and reordering
 * counts. obtain() hands out objects, reusing a soft-referenced instance from a static pool of at
 * most two or allocating one, and resets each before returning it. recycle() puts an object back.
 * poolLock guards the pool, but the statistic fields are accessed without locking.
 */
package com.netease.nrtc.stats;

import java.lang.ref.SoftReference;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Queue;

/**
 * 远端音视频统计
 */

public final class RemoteClientStats
{
    /**
     * recycle() checks the size before adding, so at most two references are held. When a pooled
     * object's soft reference has been cleared, obtain() allocates a fresh one.
     */
    private static Queue<SoftReference<RemoteClientStats>> pool = new ArrayDeque<SoftReference<RemoteClientStats>>(2);
    private static final Object poolLock = new Object();

    private long audioRcvBytes;
    private long videoRcvBytes;
    private int videoFrameRecoverRatio;
    private long videoRedundancyRate;
    private int audioRemainLossRate;
    private int videoRemainLossRate;
    private int videoLossRate;
    private int audioLossRate;
    private int videoJitterBufferTime;
    private int videoMakeFrameTime;
    /**
     * The constructor allocates three slots, and the array is kept across recycling; reset()
     * zeroes whichever array is currently installed.
     */
    private int[] networkReorderDistribution;
    private int videoRetransmitFailedCount; // 视频累计一次网络丢包重传结束的arq失败包数
    private int videoArqDelay;
    private int audioRetransmitFailedCount; // 声音累计一次网络丢包重传结束的arq失败包数
    private int audioArqDelay;
    private int disOrderScale;
    private int disOrderCount;


    public static RemoteClientStats obtain() {
        RemoteClientStats stats = null;
        synchronized (poolLock){
            if (pool.size() > 0)
                stats = pool.poll().get();
            if (stats == null)
                stats =  new RemoteClientStats();
            stats.reset();
        }
        return stats;
    }

    /**
     * Private so that instances come only through obtain(). The reorder array is created once
     * here, not in reset(), so reuse allocates nothing.
     */
    private RemoteClientStats(){
        networkReorderDistribution = new int[3];
    }

    /**
     * Zeroes every field. The reorder array is filled in place and keeps its length, so an array
     * installed through setNetworkReorderDistribution stays attached after recycling.
     */
    private void reset() {
        audioRcvBytes = 0;
        videoRcvBytes = 0;
        videoFrameRecoverRatio = 0;
        videoRedundancyRate = 0;
        audioRemainLossRate = 0;
        videoRemainLossRate = 0;
        videoLossRate = 0;
        audioLossRate = 0;
        Arrays.fill(networkReorderDistribution, 0);
        videoRetransmitFailedCount = 0;
        videoArqDelay = 0;
        audioRetransmitFailedCount = 0;
        audioArqDelay = 0;
        videoJitterBufferTime = 0;
        videoMakeFrameTime = 0;
        disOrderCount = 0;
        disOrderScale = 0;
    }

    /**
     * Adds this object back only while the pool holds fewer than two references. The caller must
     * not touch the object afterwards, since a later obtain() can reset it and give it to someone
     * else.
     */
    public void recycle() {
        synchronized (poolLock){
            if (pool.size() < 2)
                pool.add(new SoftReference<RemoteClientStats>(this));
        }

    }

    public long getAudioRcvBytes() {
        return audioRcvBytes;
    }

    public void setAudioRcvBytes(long audioRcvBytes) {
        this.audioRcvBytes = audioRcvBytes;
    }

    public long getVideoRcvBytes() {
        return videoRcvBytes;
    }

    public void setVideoRcvBytes(long videoRcvBytes) {
        this.videoRcvBytes = videoRcvBytes;
    }

    public int getVideoFrameRecoverRatio() {
        return videoFrameRecoverRatio;
    }

    public void setVideoFrameRecoverRatio(int videoFrameRecoverRatio) {
        this.videoFrameRecoverRatio = videoFrameRecoverRatio;
    }

    public long getVideoRedundancyRate() {
        return videoRedundancyRate;
    }

    public void setVideoRedundancyRate(long videoRedundancyRate) {
        this.videoRedundancyRate = videoRedundancyRate;
    }

    public int getAudioRemainLossRate() {
        return audioRemainLossRate;
    }

    public void setAudioRemainLossRate(int audioRemainLossRate) {
        this.audioRemainLossRate = audioRemainLossRate;
    }

    public int getVideoRemainLossRate() {
        return videoRemainLossRate;
    }

    public void setVideoRemainLossRate(int videoRemainLossRate) {
        this.videoRemainLossRate = videoRemainLossRate;
    }

    public int getVideoLossRate() {
        return videoLossRate;
    }

    public void setVideoLossRate(int videoLossRate) {
        this.videoLossRate = videoLossRate;
    }

    public int getAudioLossRate() {
        return audioLossRate;
    }

    public void setAudioLossRate(int audioLossRate) {
        this.audioLossRate = audioLossRate;
    }

    /**
     * Returns the stored array itself, so writing through the result changes this object's data.
     */
    public int[] getNetworkReorderDistribution() {
        return networkReorderDistribution;
    }

    /**
     * Replaces the stored array reference. The new array's length then decides how many slots
     * reset() clears on the next obtain().
     */
    public void setNetworkReorderDistribution(int[] networkReorderDistribution) {
        this.networkReorderDistribution = networkReorderDistribution;
    }

    public void setVideoRetransmitFailedCount(int videoRetransmitFailedCount) {
        this.videoRetransmitFailedCount = videoRetransmitFailedCount;
    }

    public void setVideoArqDelay(int videoArqDelay) {
        this.videoArqDelay = videoArqDelay;
    }

    public void setAudioRetransmitFailedCount(int audioRetransmitFailedCount) {
        this.audioRetransmitFailedCount = audioRetransmitFailedCount;
    }

    public void setAudioArqDelay(int audioArqDelay) {
        this.audioArqDelay = audioArqDelay;
    }

    public int getVideoJitterBufferTime() {
        return videoJitterBufferTime;
    }

    public void setVideoJitterBufferTime(int videoJitterBufferTime) {
        this.videoJitterBufferTime = videoJitterBufferTime;
    }

    public int getVideoMakeFrameTime() {
        return videoMakeFrameTime;
    }

    public void setVideoMakeFrameTime(int videoMakeFrameTime) {
        this.videoMakeFrameTime = videoMakeFrameTime;
    }

    public int getDisOrderScale() {
        return disOrderScale;
    }

    public void setDisOrderScale(int disOrderScale) {
        this.disOrderScale = disOrderScale;
    }

    public int getDisOrderCount() {
        return disOrderCount;
    }

    public void setDisOrderCount(int disOrderCount) {
        this.disOrderCount = disOrderCount;
    }
}
