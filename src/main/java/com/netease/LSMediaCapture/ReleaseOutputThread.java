/*
 * Releases the native output media on its own thread, then resets the output audio record and
 * reports the outcome through MediaCaptureImpl.sendMessage.
 */
package com.netease.LSMediaCapture;

final class ReleaseOutputThread extends Thread {
    final MediaCaptureImpl capture;
    ReleaseOutputThread(MediaCaptureImpl capturePtr, String threadName) {
        super(threadName);
        this.capture = capturePtr;
    }

    @Override
    public final void run() {
        lsLogUtil.instance().i("lsMediaCaptureImpl", "releaseMedia call lsMediaNative.UnInitOutMedia()");
        // The capture's restarting flag is passed through; a nonzero result sends code 8, and zero
        // sends code 3.
        int ret = lsMediaNative.UnInitOutMedia(capture.restarting);
        capture.resetOutputAudioRecord();
        if (ret != 0) {
            MediaCaptureImpl.sendMessage(8, "stop livestreaming errorr");
        } else {
            MediaCaptureImpl.sendMessage(3, "stop livestreaming finished");
        }
    }
}
