// Stand-in for the NetEase RTC SDK's renderer events (com.netease.nrtc.video.render), written from TextureViewRenderer.
package com.netease.nrtc.video.render;

public interface RendererEvents {
    void onFirstFrameRendered();

    void onFrameResolutionChanged(int width, int height, int rotation);

    void onRenderFps(int fps);
}
