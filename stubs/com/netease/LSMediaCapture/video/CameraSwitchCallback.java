// Stand-in for the streaming SDK's camera switch callback (com.netease.LSMediaCapture.video), written from
// lsMediaCapture.switchCamera, which hands it to the camera.
package com.netease.LSMediaCapture.video;

public class CameraSwitchCallback {
    final VideoCaptureManager manager;

    public CameraSwitchCallback(VideoCaptureManager manager) {
        this.manager = manager;
    }
}
