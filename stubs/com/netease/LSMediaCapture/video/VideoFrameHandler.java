// Stand-in for the streaming SDK's frame sink (com.netease.LSMediaCapture.video.VideoFrameHandler), written from
// VideoEncodeImpl, which implements it and takes each captured frame.
package com.netease.LSMediaCapture.video;

public interface VideoFrameHandler {
    int captureFrame(byte[] data, int width, int height);
}
