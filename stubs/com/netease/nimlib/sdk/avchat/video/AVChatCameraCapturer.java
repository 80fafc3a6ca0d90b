// Stand-in for the NetEase AVChat SDK (com.netease.nimlib.sdk.avchat.video): the camera source and its controls
// (the first commit's CameraCapturerAdapter implements them on the RTC engine's camera).
package com.netease.nimlib.sdk.avchat.video;

public abstract class AVChatCameraCapturer extends AVChatVideoCapturer {
    public abstract void setZoom(int index);

    public abstract int getCurrentZoom();

    public abstract int getMaxZoom();

    /** 0 when done. */
    public abstract int setFlash(boolean on);

    /** 0 when done. */
    public abstract int switchCamera();

    public abstract void setMeteringAreas(float w, float h);

    public abstract void setFocusAreas(float w, float h);
}
