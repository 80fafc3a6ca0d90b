// Stand-in for the NetEase RTC SDK's audio device modes (com.netease.nrtc.voice.device.config), written from
// ApmStats: the audio device is a device, so a plain one in the default mode (0) for capture and play.
package com.netease.nrtc.voice.device.config;

public final class AudioDeviceMode {
    public static int getCaptureMode() {
        return 0;
    }

    public static int getPlayMode() {
        return 0;
    }
}
