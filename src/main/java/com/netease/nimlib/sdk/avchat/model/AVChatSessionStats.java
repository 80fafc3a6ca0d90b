/*
 * Snapshot of call statistics built by fork from an nrtc SessionStats. fork copies each counter
 * field one by one and wraps each per-stream entry in a new SimulcastVideo, so the snapshot holds
 * none of the source's list entries. Only isSessionStopped reads the private session state, which
 * it compares with STOP.
 */
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nrtc.sdk.common.statistics.SessionStats;

import java.util.ArrayList;

/**
 * 当前通话统计的描述实体类
 */
public class AVChatSessionStats {
    /** sessionState 停止 */
    private static final int STOP = 2;

    /** 会话状态 */
    private int sessionState;

    /** 接收字节 */
    public long rxBytes;

    /** 发送字节 */
    public long txBytes;

    /** 通话时长 */
    public long sessionDuration;

    public long appMemoryUse;

    public long sysMemoryAvailable;

    public long appCpuFreq;

    /** 音频卡顿次数  */
    public int audioFreeze;

    /** 不连续的接收包数  */
    public int audioGapPacket;

    /** 已接收总包数  */
    public int audioTotalPacket;

    /**  接收的音频包个数/秒 */
    public int rxAudioPacketsPerSecond;

    /**  接收的视频包个数/秒 */
    public int rxVideoPacketsPerSecond;

    /** 发送的音频包个数/秒  */
    public int txAudioPacketsPerSecond;

    /** txAudioEncodedBitrate 音频编码码率  */
    public int txAudioEncodedBitrate;

    /** txAudioSentBitrate 音频发送码率  */
    public long txAudioSentBitrate;

    /** appCpuRate 进程cpu占比 */
    @Deprecated
    public int appCpuRate;

    /** sysCpuRate 系统cpu占比 */
    @Deprecated
    public int sysCpuRate;

    /** simulcastVideos 大小流 */
    public ArrayList<SimulcastVideo> simulcastVideos = new ArrayList<>(3);

    /** @return 当前通话是否已经结束 */
    public boolean isSessionStopped() {
        // True only when the copied state equals 2; any other value, including an unknown one,
        // counts as still running.
        return sessionState == STOP;
    }

    /**
     * A null s throws NullPointerException at the first field read.
     */
    public static AVChatSessionStats fork(com.netease.nrtc.sdk.common.statistics.SessionStats s) {
        AVChatSessionStats fork = new AVChatSessionStats();

        // 透传 session state
        fork.sessionState = s.sessionState;

        fork.audioFreeze = s.audioFreeze;
        fork.audioGapPacket = s.audioGapPacket;
        fork.audioTotalPacket = s.audioTotalPacket;
        fork.rxAudioPacketsPerSecond = s.rxAudioPacketsPerSecond;
        fork.rxVideoPacketsPerSecond = s.rxVideoPacketsPerSecond;
        fork.txAudioPacketsPerSecond = s.txAudioPacketsPerSecond;
        fork.txAudioEncodedBitrate = s.txAudioEncodedBitrate;
        fork.txAudioSentBitrate = s.txAudioSentBitrate;
        fork.rxBytes = s.rxBytes;
        fork.txBytes = s.txBytes;
        fork.appCpuFreq = s.appCpuFreq;
        fork.appCpuRate = s.appCpuRate;
        fork.appMemoryUse = s.appMemoryUse;
        fork.sysMemoryAvailable = s.sysMemoryAvailable;
        fork.sessionDuration = s.sessionDuration;
        fork.sysCpuRate = s.sysCpuRate;

        // 复制大小流
        for (com.netease.nrtc.sdk.common.statistics.SessionStats.SimulcastVideo v : s.simulcastVideos) {
            // Each entry becomes a new SimulcastVideo, so the list grows past its initial capacity
            // of 3 if the source holds more streams, and later changes to source entries do not
            // reach the snapshot.
            fork.simulcastVideos.add(new SimulcastVideo(v));
        }

        return fork;
    }

    /**
     * 多流视频统计
     */
    public static class SimulcastVideo {
        /** 视频类型 */
        public int videoType;

        /** 每秒发送视频包数 */
        public int txVideoPacketsPerSecond;

        /** 视频编码码率 */
        public long txVideoEncodedBitrate;

        /** 视频发送码率 */
        public long txVideoSentBitrate;

        /**
         * Copies the four fields by value from the nrtc entry; a null v throws
         * NullPointerException.
         */
        public SimulcastVideo(com.netease.nrtc.sdk.common.statistics.SessionStats.SimulcastVideo v) {
            videoType = v.videoType;
            txVideoPacketsPerSecond = v.txVideoPacketsPerSecond;
            txVideoEncodedBitrate = v.txVideoEncodedBitrate;
            txVideoSentBitrate = v.txVideoSentBitrate;
        }

        /**
         * Equality uses videoType alone, so two entries with the same type but different packet
         * counts or bitrates are equal, and list lookups such as contains or indexOf match on type
         * only.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            SimulcastVideo that = (SimulcastVideo) o;

            return videoType == that.videoType;
        }

        @Override
        public int hashCode() {
            // Returns videoType itself, which matches equals because equals compares only that
            // field.
            return videoType;
        }
    }
}
