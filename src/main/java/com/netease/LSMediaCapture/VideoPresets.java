/*
 * Maps a capture quality to frame rate, size and bitrate for a new VideoPara. SUPER_HIGH and SUPER
 * ignore orientation. HIGH and MEDIUM choose a wider size when landscape is true and a taller one
 * otherwise.
 */
package com.netease.LSMediaCapture;

public final class VideoPresets {
    public static lsMediaCapture.VideoPara create(lsMediaCapture.VideoQuality quality, boolean landscape) {
        lsMediaCapture.VideoPara para = new lsMediaCapture.VideoPara();
        switch (quality) {
            case SUPER_HIGH:
                para.setFps(15);
                para.setWidth(1280);
                para.setHeight(720);
                para.setBitrate(1200000);
                break;
            case SUPER:
                para.setFps(20);
                para.setWidth(960);
                para.setHeight(540);
                para.setBitrate(800000);
                break;
            case HIGH:
                para.setFps(20);
                // For example, HIGH with landscape gives 640x360 at 20 fps and 500000 bps; without
                // it, 640x480 at 600000 bps.
                if (landscape) {
                    para.setWidth(640);
                    para.setHeight(360);
                    para.setBitrate(500000);
                } else {
                    para.setWidth(640);
                    para.setHeight(480);
                    para.setBitrate(600000);
                }
                break;
            case MEDIUM:
                para.setFps(20);
                if (landscape) {
                    para.setWidth(480);
                    para.setHeight(272);
                    para.setBitrate(400000);
                } else {
                    para.setWidth(480);
                    para.setHeight(360);
                    para.setBitrate(450000);
                }
                break;
            // Any other quality returns the VideoPara with whatever its constructor set.
            default:
                break;
        }
        return para;
    }
}
