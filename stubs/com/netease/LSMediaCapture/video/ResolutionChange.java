// Stand-in for the streaming SDK's resolution change callback (com.netease.LSMediaCapture.video), written from
// lsMediaNative.InitChangeRes, which hands it to the native side, and MediaCaptureImpl, which implements it.
package com.netease.LSMediaCapture.video;

public interface ResolutionChange {
    void change(int width, int height, int bitrate, int framerate);
}
