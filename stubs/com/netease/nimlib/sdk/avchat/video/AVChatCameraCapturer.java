// Stand-in for the NetEase AVChat SDK (com.netease.nimlib.sdk.avchat.video): the camera source. The camera is a
// device, so this plain stand-in keeps the facing and the flash state; both calls answer 0 (done).
package com.netease.nimlib.sdk.avchat.video;

public class AVChatCameraCapturer extends AVChatVideoCapturer {
    private boolean front;
    private boolean flash;

    AVChatCameraCapturer(boolean front) {
        this.front = front;
    }

    public int switchCamera() {
        front = !front;
        flash = false;
        return 0;
    }

    public int setFlash(boolean on) {
        flash = on;
        return 0;
    }

    public boolean isFront() {
        return front;
    }

    public boolean isFlashOn() {
        return flash;
    }
}
