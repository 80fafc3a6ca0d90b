// Stand-in for the NetEase RTC SDK's MP4 video track (com.netease.nrtc.muxer), written from MediaMuxerHelper:
// an H.264 MediaFormat with its SPS/PPS and the buffer info of the sample being written.
package com.netease.nrtc.muxer;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

class VideoTrackFormat {
    private final MediaFormat mediaFormat;
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

    VideoTrackFormat(int width, int height, ByteBuffer sps, ByteBuffer pps) {
        mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        mediaFormat.setByteBuffer("csd-0", sps);
        mediaFormat.setByteBuffer("csd-1", pps);
    }

    MediaFormat getMediaFormat() {
        return mediaFormat;
    }

    void setBufferInfo(int offset, int size, long presentationTimeUs, boolean keyframe) {
        bufferInfo.set(offset, size, presentationTimeUs, keyframe ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
    }

    MediaCodec.BufferInfo getBufferInfo() {
        return bufferInfo;
    }
}
