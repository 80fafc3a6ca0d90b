// Stand-in for the NetEase RTC SDK's snapshot callback (com.netease.nrtc.video), written from TextureViewRenderer.
package com.netease.nrtc.video;

import android.graphics.Bitmap;

public interface ISnapshooter {
    void onSnapshotData(boolean success, Bitmap bitmap);
}
