// Stand-in for the NetEase RTC SDK's renderer interface (com.netease.nrtc.video.render), written from
// TextureViewRenderer, which implements it.
package com.netease.nrtc.video.render;

import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.video.ISnapshooter;
import com.netease.nrtc.video.gl.EglBase;

/**
 * Declares a renderer's calls: init with an EGL context and events, mirroring and scaling, frames,
 * session attach and detach, snapshot and release.
 */
public interface GenericVideoRender {
    void init(EglBase.Context sharedContext, RendererEvents rendererEvents);

    void init(EglBase.Context sharedContext, int[] configAttributes, RendererEvents rendererEvents);

    void setMirror(boolean mirror);

    void setScalingType(RenderCommon.ScalingType scalingType);

    void setScalingType(RenderCommon.ScalingType scalingTypeMatchOrientation,
                        RenderCommon.ScalingType scalingTypeMismatchOrientation);

    void refreshLayout();

    void renderFrame(VideoFrame frame);

    void setEnableHardwareScaler(boolean enabled);

    boolean initialize();

    boolean attachToSession(long sessionId);

    boolean isAttachedToSession();

    void detachFromSession();

    long getAttachedSession();

    boolean isExternalRender();

    boolean snapshot(ISnapshooter snapshooter);

    void release();
}
