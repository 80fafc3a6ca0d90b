/*
 * Base observer for audio/video events. Every void callback has an empty body, so a subclass
 * overrides only the events it handles and still satisfies the full interface. The three frame
 * filter methods return true without touching the frame. No callback here keeps state, and all
 * arguments are ignored.
 */
package com.netease.chatroom.demo.model;

import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame;
import com.netease.nimlib.sdk.avchat.model.AVChatNetworkStats;
import com.netease.nimlib.sdk.avchat.model.AVChatSessionStats;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;
import com.netease.nrtc.sdk.common.VideoFilterParameter;
import com.netease.nrtc.sdk.video.VideoFrame;

import java.util.Map;
import java.util.Set;

/**
 * 音视频状态回调的空实现，子类只覆盖需要的方法（帧过滤默认放行）
 */
public class SimpleAVChatStateObserver implements AVChatStateObserver {
    /**
     * Join results, user joins and leaves, and channel exit are left to subclasses.
     */
    @Override
    public void onJoinedChannel(int code, String audioFile, String videoFile, int elapsed) {
    }

    @Override
    public void onUserJoined(String account) {
    }

    @Override
    public void onUserLeave(String account, int event) {
    }

    @Override
    public void onLeaveChannel() {
    }

    /**
     * Connection problems such as a protocol mismatch or a server disconnect are ignored unless a
     * subclass overrides these.
     */
    @Override
    public void onProtocolIncompatible(int status) {
    }

    @Override
    public void onDisconnectServer(int code) {
    }

    @Override
    public void onNetworkQuality(String account, int quality, AVChatNetworkStats stats) {
    }

    @Override
    public void onCallEstablished() {
    }

    @Override
    public void onDeviceEvent(int code, String desc) {
    }

    @Override
    public void onFirstVideoFrameAvailable(String account) {
    }

    @Override
    public void onFirstVideoFrameRendered(String account) {
    }

    @Override
    public void onVideoFrameResolutionChanged(String account, int width, int height, int rotate) {
    }

    @Override
    public void onVideoFpsReported(String account, int fps) {
    }

    /**
     * Returns true and leaves the frame untouched; a subclass that overrides it decides the result
     * itself.
     */
    @Override
    public boolean onVideoFrameFilter(AVChatVideoFrame frame, boolean maybeDualInput) {
        return true;
    }

    @Override
    public boolean onVideoFrameFilter(VideoFrame frame, VideoFrame[] outFrames, VideoFilterParameter filterParameter) {
        return true;
    }

    @Override
    public boolean onAudioFrameFilter(AVChatAudioFrame frame) {
        return true;
    }

    /**
     * Device changes and speaker reports are dropped.
     */
    @Override
    public void onAudioDeviceChanged(int device, Set<Integer> set, boolean shouldSelect) {
    }

    @Override
    public void onReportSpeaker(Map<String, Integer> speakers, int mixedEnergy) {
    }

    /**
     * Session statistics, live events and network type changes have no handling here.
     */
    @Override
    public void onSessionStats(AVChatSessionStats sessionStats) {
    }

    @Override
    public void onLiveEvent(int event) {
    }

    @Override
    public void onConnectionTypeChanged(int netType) {
    }

    /**
     * Snapshot and recording results, as well as storage warnings, are ignored.
     */
    @Override
    public void onTakeSnapshotResult(String account, boolean success, String file) {
    }

    @Override
    public void onAVRecordingStart(String account, String fileDir) {
    }

    @Override
    public void onAVRecordingCompletion(String account, String filePath) {
    }

    @Override
    public void onAudioRecordingStart(String fileDir) {
    }

    @Override
    public void onAudioRecordingCompletion(String filePath) {
    }

    @Override
    public void onLowStorageSpaceWarning(long availableSize) {
    }

    /**
     * Audio mixing and audio effect events are not tracked.
     */
    @Override
    public void onAudioMixingProgressUpdated(long progressMs, long durationMs) {
    }

    @Override
    public void onAudioMixingEvent(int event) {
    }

    @Override
    public void onAudioEffectPreload(int effectId, int result) {
    }

    @Override
    public void onAudioEffectPlayEvent(int effectId, int event) {
    }

    /**
     * Publish and subscribe results for audio and video are ignored; subclasses that need them
     * override these methods.
     */
    @Override
    public void onPublishVideoResult(int result) {
    }

    @Override
    public void onUnpublishVideoResult(int result) {
    }

    @Override
    public void onSubscribeVideoResult(String account, int videoType, int result) {
    }

    @Override
    public void onUnsubscribeVideoResult(String account, int videoType, int result) {
    }

    @Override
    public void onRemotePublishVideo(String account, int[] videoTypes) {
    }

    @Override
    public void onRemoteUnpublishVideo(String account) {
    }

    @Override
    public void onSubscribeAudioResult(int result) {
    }

    @Override
    public void onUnsubscribeAudioResult(int result) {
    }
}
