// Stand-in for the NetEase RTC SDK's camera source (com.netease.nrtc.sdk.video), written from CameraCapturerAdapter:
// the camera controls it forwards.
package com.netease.nrtc.sdk.video;

public interface CameraVideoCapturer extends IVideoCapturer {
    void setZoom(int index);

    int getCurrentZoom();

    int getMaxZoom();

    int setFlash(boolean on);

    int switchCamera();

    void setMeteringAreas(float x, float y);

    void setFocusAreas(float x, float y);
}
