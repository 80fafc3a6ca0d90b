/*
 * Adapts a CameraVideoCapturer to the AVChatCameraCapturer API. Zoom, flash, camera switching,
 * metering and focus calls are each forwarded unchanged to the wrapped capturer, and their results
 * are returned as is; asVideoCapturer hands out that same capturer as an IVideoCapturer.
 */
package com.netease.nimlib.avchat;

import com.netease.nimlib.sdk.avchat.video.AVChatCameraCapturer;
import com.netease.nrtc.sdk.video.CameraVideoCapturer;
import com.netease.nrtc.sdk.video.IVideoCapturer;

/**
 * Camera Capturer 适配器
 */
public final class CameraCapturerAdapter extends AVChatCameraCapturer {
    /**
     * Fixed at construction; it is the only object any call here reaches.
     */
    private final CameraVideoCapturer capturer;

    public CameraCapturerAdapter(CameraVideoCapturer capturer) {
        this.capturer = capturer;
    }

    @Override
    public IVideoCapturer asVideoCapturer() {
        return capturer;
    }

    @Override
    public void setZoom(final int index) {
        capturer.setZoom(index);
    }

    @Override
    public int getCurrentZoom() {
        return capturer.getCurrentZoom();
    }

    @Override
    public int getMaxZoom() {
        return capturer.getMaxZoom();
    }

    @Override
    public int setFlash(boolean on) {
        return capturer.setFlash(on);
    }

    @Override
    public int switchCamera() {
        return capturer.switchCamera();
    }

    @Override
    public void setMeteringAreas(float w, float h) {
        capturer.setMeteringAreas(w, h);
    }

    @Override
    public void setFocusAreas(float w, float h) {
        capturer.setFocusAreas(w, h);
    }
}
