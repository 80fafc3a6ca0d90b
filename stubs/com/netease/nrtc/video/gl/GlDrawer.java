// Stand-in for the NetEase RTC SDK's GL frame drawer (com.netease.nrtc.video.gl), written from TextureViewRenderer.
package com.netease.nrtc.video.gl;

public interface GlDrawer {
}
