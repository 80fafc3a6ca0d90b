// Stand-in for NetEase's GL helper (com.netease.vcloud.video.effect.vcloud.core.GLHelper), written from CoreFilter.
// A renderer: a plain stand-in that makes no GL calls; it hands out the quad buffers and keeps the ids it is given.
package com.netease.vcloud.video.effect.vcloud.core;

import android.graphics.Bitmap;
import android.opengl.EGLContext;

import com.netease.vcloud.video.effect.render.gles.OffScreenGLContext;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

final class GLHelper {
    private static final float[] SHAPE = {-1f, 1f, -1f, -1f, 1f, -1f, 1f, 1f};
    private static final float[] TEX_2D = {0f, 1f, 0f, 0f, 1f, 0f, 1f, 1f};
    private static final float[] TEX_CAMERA = {0f, 0f, 0f, 1f, 1f, 1f, 1f, 0f};
    private static final short[] INDICES = {0, 1, 2, 0, 2, 3};

    private static FloatBuffer floats(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    static FloatBuffer getShapeVerticesBuffer() {
        return floats(SHAPE);
    }

    static FloatBuffer getCamera2DTextureVerticesBuffer() {
        return floats(TEX_2D);
    }

    static FloatBuffer getCameraTextureVerticesBuffer() {
        return floats(TEX_CAMERA);
    }

    static ShortBuffer getDrawIndecesBuffer() {
        ShortBuffer buffer = ByteBuffer.allocateDirect(INDICES.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
        buffer.put(INDICES).position(0);
        return buffer;
    }

    static void initOffScreenGL(OffScreenGLContext context, EGLContext sharedContext) {
    }

    static void makeCurrent(OffScreenGLContext context) {
    }

    static int create2DProgram() {
        return 0;
    }

    static int createOESProgram() {
        return 0;
    }

    static void createCamFrameBuff(int[] frameBuffer, int[] texture, int width, int height) {
    }

    static void enableVertex(int positionLoc, int texCoordLoc, FloatBuffer vertices, FloatBuffer texCoords) {
    }

    static void disableVertex(int positionLoc, int texCoordLoc) {
    }

    /** 返回 {framebuffer, texture}，即传入的两个 id */
    static int[] loadTexture(ByteBuffer data, int width, int height, int frameBuffer, int texture) {
        return new int[]{frameBuffer, texture};
    }

    static int[] loadTexture(Bitmap bitmap, int frameBuffer, int texture) {
        return new int[]{frameBuffer, texture};
    }
}
