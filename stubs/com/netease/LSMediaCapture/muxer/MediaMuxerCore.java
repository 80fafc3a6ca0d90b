// Stand-in for the streaming SDK's MP4 muxer (com.netease.LSMediaCapture.muxer.MediaMuxerCore), written from
// lsMediaNative and MediaCaptureImpl. A device: a plain stand-in that only keeps what it is given.
package com.netease.LSMediaCapture.muxer;

public class MediaMuxerCore {
    String path;
    byte trackCount;
    int width;
    int height;
    int fps;

    public void init(String path, byte trackCount) {
        this.path = path;
        this.trackCount = trackCount;
    }

    public void initVideo(int width, int height, int fps) {
        this.width = width;
        this.height = height;
        this.fps = fps;
    }

    public void stopAudio() {
    }

    public void stopVideo() {
    }

    public void unInit() {
        path = null;
    }
}
