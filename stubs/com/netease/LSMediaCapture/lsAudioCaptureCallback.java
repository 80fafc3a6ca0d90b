// Stand-in for the streaming SDK's raw audio callback (com.netease.LSMediaCapture.lsAudioCaptureCallback), written
// from AudioCaptureThread, which hands each captured buffer to it.
package com.netease.LSMediaCapture;

public interface lsAudioCaptureCallback {
    void onAudioCapture(byte[] data, int length);
}
