// Stand-in for NetEase's GL filter base (com.netease.vcloud.video.effect.render.filter), written from CoreFilter.
// A renderer: a plain stand-in that draws nothing.
package com.netease.vcloud.video.effect.render.filter;

import java.nio.FloatBuffer;

public class BaseFilter {
    protected int inputTextureId = -1;
    protected int outputWidth;
    protected int outputHeight;

    public void setInputTextureId(int textureId) {
        inputTextureId = textureId;
    }

    public void onOutputSizeChanged(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    public void onDraw(int textureId, int frameBuffer, FloatBuffer vertices, FloatBuffer texCoords) {
    }

    public void destroy() {
    }
}
