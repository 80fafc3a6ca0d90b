// Stand-in for the NetEase RTC SDK's EGL renderer (com.netease.nrtc.video.render), written from TextureViewRenderer:
// a renderer, so a plain one that draws nothing: a surface release completes at once and a snapshot has no image.
package com.netease.nrtc.video.render;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;

import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.video.gl.EglBase;
import com.netease.nrtc.video.gl.GlDrawer;

public class EglRenderer {
    public interface RendererListener {
        void onReportedFps(float newFps);
    }

    public interface FrameListener {
        void onFrame(Bitmap bitmap);
    }

    private RendererListener listener;
    private boolean mirror;
    private float layoutAspectRatio;
    private long tagId;

    public void init(EglBase.Context sharedContext, int[] configAttributes, GlDrawer drawer, RendererListener listener) {
        this.listener = listener;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void setLayoutAspectRatio(float layoutAspectRatio) {
        this.layoutAspectRatio = layoutAspectRatio;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    public void createEglSurface(SurfaceTexture surfaceTexture) {
    }

    public void releaseEglSurface(Runnable completionCallback) {
        completionCallback.run();
    }

    public void renderFrame(VideoFrame frame) {
    }

    public void addFrameListener(FrameListener frameListener, float scale) {
        frameListener.onFrame(null);
    }

    public void clearImage() {
    }

    public void release() {
        listener = null;
    }
}
