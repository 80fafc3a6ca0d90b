package com.netease.LSMediaCapture;

final class LocationThread extends Thread {
    final lsMediaCaptureImpl capture;
    LocationThread(lsMediaCaptureImpl capturePtr) {
        this.capture = capturePtr;
    }

    @Override
    public final void run() {
        if (capture.deviceUtil != null) {
            capture.lastLocation = capture.deviceUtil.getLocation();
        }
    }
}
