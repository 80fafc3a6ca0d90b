// Stand-in for the NetEase RTC SDK's recorder hook into the media engine (com.netease.nrtc.rec.impl), written from
// RecEngine: hands the native recorder to the engine for a user's streams (0 takes it away).
package com.netease.nrtc.rec.impl;

public interface RecordController {
    boolean setAvRecorder(long uid, long recorderHandle);

    boolean setAudioRecorder(long recorderHandle);
}
