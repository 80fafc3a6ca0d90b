// Stand-in for the NetEase RTC SDK's audio route listener (com.netease.nrtc.voice.device.routing), written from
// RtcAudioTrack: logs the device a track or record is routed to.
package com.netease.nrtc.voice.device.routing;

import android.media.AudioDeviceInfo;
import android.media.AudioRouting;

import com.netease.nrtc.voice.device.AudioDevicePerf;
import com.netease.yunxin.base.trace.Trace;

public class AudioRoutingListener implements AudioRouting.OnRoutingChangedListener {
    private final String tag;

    public AudioRoutingListener(String tag) {
        this.tag = tag;
    }

    @Override
    public void onRoutingChanged(AudioRouting router) {
        AudioDeviceInfo device = router.getRoutedDevice();
        Trace.i(tag, "routed to: " + (device == null ? "none" : AudioDevicePerf.deviceInfoToString(device)));
    }
}
