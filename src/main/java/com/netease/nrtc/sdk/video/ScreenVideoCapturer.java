/*
 * Exposes the shared screen-capture base as a public video source; the constructor passes the
 * projection result intent and callback straight to the base class.
 */
package com.netease.nrtc.sdk.video;

import android.content.Intent;
import android.media.projection.MediaProjection;

import com.netease.nrtc.video.capture.ScreenCapturerBase;

/**
 * 提供共享屏幕的数据源
 */
public class ScreenVideoCapturer extends ScreenCapturerBase {

    public ScreenVideoCapturer(Intent data, MediaProjection.Callback callback) {
        super(data, callback);
    }

}
