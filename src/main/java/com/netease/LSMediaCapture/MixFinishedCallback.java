package com.netease.LSMediaCapture;

final class MixFinishedCallback implements BackgroundMusicPlayer.PlaybackCallback {
    final lsMediaCaptureImpl capture;
    MixFinishedCallback(lsMediaCaptureImpl capturePtr) {
        this.capture = capturePtr;
    }

    @Override
    public final void onComplete() {
        lsMediaCaptureImpl.sendMessage(44, "Mix Audio Finished");
    }
}
