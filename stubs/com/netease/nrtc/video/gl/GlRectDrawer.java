// Stand-in for the NetEase RTC SDK's rectangle drawer (com.netease.nrtc.video.gl), written from TextureViewRenderer:
// a renderer, so it draws nothing.
package com.netease.nrtc.video.gl;

public class GlRectDrawer implements GlDrawer {
}
