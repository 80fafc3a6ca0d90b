// Stand-in for NetEase's beauty filter library (com.netease.vcloud.video.effect): hands out the plain filter.
package com.netease.vcloud.video.effect;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Each call hands out a new filter that only stores its settings and returns copies of input
 * frames.
 */
public class VideoEffectFactory {
    public static VideoEffect getVCloudEffect() {
        return new PlainEffect();
    }

    private static final class PlainEffect extends VideoEffect {
        private FilterType filterType = FilterType.none;
        private int beautyLevel;
        private float filterLevel;

        @Override
        public void init(Context context, boolean isBeautyFaceEnabled, boolean isFront) {
        }

        @Override
        public void unInit() {
        }

        @Override
        public void setFilterType(FilterType type) {
            filterType = type;
        }

        @Override
        public void setBeautyLevel(int level) {
            beautyLevel = level;
        }

        @Override
        public void setFilterLevel(float level) {
            filterLevel = level;
        }

        @Override
        public void addWaterMark(Bitmap bitmap, int x, int y) {
        }

        @Override
        public void closeDynamicWaterMark(boolean close) {
        }

        @Override
        public byte[] filterBufferToRGBA(DataFormat format, byte[] data, int width, int height) {
            return data == null ? null : data.clone();
        }

        @Override
        public YUVData[] TOYUV420(byte[] data, DataFormat format, int width, int height, int rotation, int angle,
                                  int outWidth, int outHeight, boolean mirror, boolean dualOutput) {
            // Rotation, mirroring and dualOutput are ignored; the unchanged copy is only labelled
            // outWidth by outHeight.
            return new YUVData[]{new YUVData(data == null ? new byte[0] : data.clone(), outWidth, outHeight)};
        }
    }
}
