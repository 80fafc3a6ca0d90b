// Stand-in for the NetEase AVChat SDK (com.netease.nimlib.sdk.avchat.video): makes the camera source.
package com.netease.nimlib.sdk.avchat.video;

public class AVChatVideoCapturerFactory {
    public static AVChatCameraCapturer createCamera2Capturer(boolean front, boolean highResolution) {
        return new AVChatCameraCapturer(front);
    }
}
