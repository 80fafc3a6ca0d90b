// Stand-in for the NetEase RTC SDK's screen capturer (com.netease.nrtc.video.capture), written from
// ScreenVideoCapturer: a device, so a plain one that keeps the projection grant and its callback and captures nothing.
package com.netease.nrtc.video.capture;

import android.content.Intent;
import android.media.projection.MediaProjection;

public class ScreenCapturerBase {
    protected final Intent data;
    protected final MediaProjection.Callback callback;

    public ScreenCapturerBase(Intent data, MediaProjection.Callback callback) {
        this.data = data;
        this.callback = callback;
    }
}
