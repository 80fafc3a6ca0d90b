/*
 * When the audio player reports playback complete, posts code 44 with a text message through
 * MediaCaptureImpl's static sendMessage.
 */
package com.netease.LSMediaCapture;

final class MixFinishedCallback implements AudioPlayer.PlaybackCallback {
    final MediaCaptureImpl capture;
    MixFinishedCallback(MediaCaptureImpl capturePtr) {
        this.capture = capturePtr;
    }

    @Override
    public final void onComplete() {
        MediaCaptureImpl.sendMessage(44, "Mix Audio Finished");
    }
}
