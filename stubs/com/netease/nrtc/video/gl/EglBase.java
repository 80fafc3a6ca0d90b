// Stand-in for the NetEase RTC SDK's EGL helper (com.netease.nrtc.video.gl), written from TextureViewRenderer:
// a renderer, so only the shared-context type and the RGB565 config it names; no EGL is set up.
package com.netease.nrtc.video.gl;

public abstract class EglBase {
    public interface Context {
    }

    public static final int[] CONFIG_PLAIN_565 = new int[0];
}
