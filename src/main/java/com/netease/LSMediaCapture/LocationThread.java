/*
 * Fetches the device location off the caller's thread and stores it on the capture object; without
 * deviceUtil the previous value stays.
 */
package com.netease.LSMediaCapture;

final class LocationThread extends Thread {
    final MediaCaptureImpl capture;
    LocationThread(MediaCaptureImpl capturePtr) {
        this.capture = capturePtr;
    }

    @Override
    public final void run() {
        if (capture.deviceUtil != null) {
            capture.lastLocation = capture.deviceUtil.getLocation();
        }
    }
}
