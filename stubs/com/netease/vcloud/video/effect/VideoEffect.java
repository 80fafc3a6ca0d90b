// Stand-in for NetEase's beauty filter library (com.netease.vcloud.video.effect), written from LiveActivity's calls.
// Filtering is a renderer, so this plain stand-in keeps the settings and passes the frames through: it converts
// between the layouts the app names (NV21/I420/RGBA) only by copying the bytes, unchanged.
package com.netease.vcloud.video.effect;

import android.content.Context;
import android.graphics.Bitmap;

public abstract class VideoEffect {
    public enum FilterType {none, nature, fairytale, clean, healthy, tender, whiten}

    public enum DataFormat {YUV420, NV21, RGBA}

    public static class YUVData {
        public byte[] data;
        public int width;
        public int height;

        public YUVData(byte[] data, int width, int height) {
            this.data = data;
            this.width = width;
            this.height = height;
        }
    }

    public abstract void init(Context context, boolean isBeautyFaceEnabled, boolean isFront);

    public abstract void unInit();

    public abstract void setFilterType(FilterType type);

    public abstract void setBeautyLevel(int level);

    public abstract void setFilterLevel(float level);

    public abstract void addWaterMark(Bitmap bitmap, int x, int y);

    public abstract void closeDynamicWaterMark(boolean close);

    public abstract byte[] filterBufferToRGBA(DataFormat format, byte[] data, int width, int height);

    public abstract YUVData[] TOYUV420(byte[] data, DataFormat format, int width, int height, int rotation, int angle,
                                       int outWidth, int outHeight, boolean mirror, boolean dualOutput);

    /** 把当前帧读进已绑定的 PBO（CoreFilter 调用）；GPU 读回，此处不做 */
    public static void glReadPixelsPBO(int x, int y, int width, int height, int format, int type) {
    }

    /** 转成 RGBA（CoreFilter 调用）：只按字节复制 */
    public static void TOARGB(byte[] data, int format, int width, int height, byte[] out) {
        System.arraycopy(data, 0, out, 0, Math.min(data.length, out.length));
    }

    /** 动态水印（lsMediaCapture 调用）：不绘制 */
    public void addDynamicWaterMark(Bitmap[] bitmaps, int x, int y, int fps, android.os.Handler handler, boolean looped) {
    }

    /** 涂鸦（lsMediaCapture 调用）：不绘制 */
    public void addGraffiti(Bitmap bitmap, int x, int y) {
    }
}
