// Stand-in for the NetEase RTC SDK's audio device performance info (com.netease.nrtc.voice.device), written from
// ApmStats, RtcAudioTrack and AudioDeviceParameters: the audio device is a device, so a plain one with no measured
// delay that logs errors; the latency features are what the PackageManager reports.
package com.netease.nrtc.voice.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioDeviceInfo;

import com.netease.yunxin.base.trace.Trace;

public final class AudioDevicePerf {
    public static int getPerfDelay(Context context) {
        return 0;
    }

    public static void onError(String tag) {
        Trace.e(tag, "audio device error");
    }

    public static String deviceInfoToString(AudioDeviceInfo info) {
        return "AudioDevice{id=" + info.getId() + ", type=" + info.getType() + ", name=" + info.getProductName() + "}";
    }

    public static boolean isLowLatencyOutputSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_AUDIO_LOW_LATENCY);
    }

    public static boolean isLowLatencyInputSupported(Context context) {
        return isLowLatencyOutputSupported(context);
    }

    public static boolean isProAudioSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_AUDIO_PRO);
    }
}
