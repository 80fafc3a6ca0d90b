/*
 * Holds a snapshot of playback statistics as public fields, plus a list of stall durations that is
 * guarded by the object's own lock. Durations are added by addBlockDuration or setBlockDuration
 * and drained by getBlockDuration, which hands out each recorded value once. Only the list methods
 * and toString are synchronized; the plain fields are read and written without locking.
 */
package com.netease.neliveplayer.core;

import java.util.ArrayList;

public class NEStatisticsInfo {
    //视频码率
    public int videoReceiveBitRate;
    //视频帧率
    public int videoReceiveFrameRate;
    //视频解码帧率
    public int videoDecodeFrameRate;
    //播放的视频帧率
    public int videoPlayFrameRate;
    //音频码率
    public int audioReceiveBitrate;
    //卡顿次数
    public int blockCount;
    //拉流内容
    public int bsContent;
    //卡顿时长
    private ArrayList<Long> blockDurationList;
    //是否缓冲
    public int flushBuffer;
    //视频解码时长
    public long decodeTime;
    //音画pts差
    public long ptsDiff;
    //视频显示延时
    public long displayTimeDiff;
    //累计延时
    public long timeDelay;
    //视频宽度
    public int videoWidth;
    //视频高度
    public int videoHeight;
    //视频缓存时长
    public long videoCacheDuration;
    //视频缓存字节数
    public long videoCacheBytes;
    //视频缓存包数
    public long videoCachePackets;
    //音频缓存时长
    public long audioCacheDuration;
    //音频缓存字节数
    public long audioCacheBytes;
    //音频缓存包数
    public long audioCachePackets;
    //音画pts diff
    public float avPtsDiff;
    public NEStatisticsInfo() {
        // Capacity 8 is only the starting size, and the list grows as more durations are added.
        blockDurationList = new ArrayList<Long>(8);
    }

    public synchronized void addBlockDuration(long duration) {
        blockDurationList.add(duration);
    }

    /**
     * Appends rather than replaces, so earlier entries stay. A null list is ignored.
     */
    public synchronized void setBlockDuration(ArrayList<Long> list){
        if(list != null){
            blockDurationList.addAll(list);
        }
    }

    /**
     * Returns null rather than an empty list when nothing is stored. Otherwise it copies the list
     * and clears it, so after addBlockDuration(120) and addBlockDuration(300) the first call
     * returns [120, 300] and the next returns null until more are added.
     */
    public synchronized ArrayList<Long> getBlockDuration() {
        if (blockDurationList.isEmpty()) {
            return null;
        }
        ArrayList<Long> cloneList = new ArrayList<Long>(blockDurationList);
        blockDurationList.clear();
        return cloneList;
    }

    @Override
    public synchronized String toString() {
        return "NEStatisticsInfo{" +
                "videoReceiveBitRate=" + videoReceiveBitRate +
                ", videoReceiveFrameRate=" + videoReceiveFrameRate +
                ", videoDecodeFrameRate=" + videoDecodeFrameRate +
                ", videoPlayFrameRate=" + videoPlayFrameRate +
                ", audioReceiveBitrate=" + audioReceiveBitrate +
                ", blockCount=" + blockCount +
                ", flushBuffer=" + flushBuffer +
                ", videoWidth=" + videoWidth +
                ", videoHeight=" + videoHeight +
                ", bitrateStreamContent=" + bsContent +
                ", decodeTime=" + decodeTime +
                ", ptsDiff=" + ptsDiff +
                ", displayTimeDiff=" + displayTimeDiff +
                ", timeDelay=" + timeDelay +
                ", videoCacheDuration=" + videoCacheDuration +
                ", videoCacheBytes=" + videoCacheBytes +
                ", videoCachePackets=" + videoCachePackets +
                ", audioCacheDuration=" + audioCacheDuration +
                ", audioCacheBytes=" + audioCacheBytes +
                ", audioCachePackets=" + audioCachePackets +
                ", avPtsDiff=" + avPtsDiff +
                ", blockDurationList=" + blockDurationList +
                '}';
    }
}
