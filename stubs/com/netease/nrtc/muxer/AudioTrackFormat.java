// Stand-in for the NetEase RTC SDK's MP4 audio track (com.netease.nrtc.muxer), written from MediaMuxerHelper:
// an AAC MediaFormat with its codec-specific data and the buffer info of the sample being written.
package com.netease.nrtc.muxer;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

class AudioTrackFormat {
    private final MediaFormat mediaFormat;
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

    AudioTrackFormat(ByteBuffer codecSpecificInfo, int sampleRate, int channelCount) {
        mediaFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channelCount);
        mediaFormat.setByteBuffer("csd-0", codecSpecificInfo);
    }

    MediaFormat getMediaFormat() {
        return mediaFormat;
    }

    void setBufferInfo(int offset, int size, long presentationTimeUs) {
        bufferInfo.set(offset, size, presentationTimeUs, 0);
    }

    MediaCodec.BufferInfo getBufferInfo() {
        return bufferInfo;
    }
}
