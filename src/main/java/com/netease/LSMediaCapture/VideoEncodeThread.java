/*
 * Runs the native video encoder on its own thread. Between onThreadStart and onThreadStop it calls
 * lsMediaNative.VideoEncode while running is true, pacing each pass by the target frame rate.
 * running starts false and must be set before start().
 */
package com.netease.LSMediaCapture;

import android.os.SystemClock;

public final class VideoEncodeThread extends Thread {
    private final String logTag = "lsVideoEncodeThread";
    private EncodeThreadListener listener;
    private int targetFps = 0;
    private int lastState = 0;
    /**
     * Allows at most 10 log lines for the thread's life, and logs only when the result flips
     * between success and failure.
     */
    private int logCount = 0;
    volatile boolean running = false;

    public VideoEncodeThread(EncodeThreadListener listener, int fps) {
        this.listener = listener;
        this.targetFps = fps;
    }

    @Override
    public final void run() {
        EncodeThreadListener callback = this.listener;
        if (callback != null) {
            callback.onThreadStart();
        }
        while (true) {
            if (!this.running) {
                break;
            }
            long frameStart = System.currentTimeMillis();
            int ret = lsMediaNative.VideoEncode();
            if (ret == 0) {
                if (this.lastState != 1 && this.logCount < 10) {
                    lsLogUtil.instance().i(this.logTag, "lsMediaNative.VideoEncode  success");
                    this.lastState = 1;
                    this.logCount++;
                }
            } else if (this.lastState != 2 && this.logCount < 10) {
                lsLogUtil.instance().e(this.logTag, "lsMediaNative.VideoEncode  failed code: " + ret);
                this.lastState = 2;
                this.logCount++;
            }
            long elapsed = System.currentTimeMillis() - frameStart;
            // Sleeps 10 ms when that still fits the frame period, and 1 ms otherwise. With
            // targetFps 30 the period is 1000 / 30 = 33 ms. An encode of 20 ms gives 30 <= 33 and
            // sleeps 10 ms; one of 25 ms gives 35 > 33 and sleeps 1 ms. A targetFps of 0 skips the
            // division and always sleeps 10 ms.
            if (this.targetFps == 0 || elapsed + 10 <= (long) (1000 / this.targetFps)) {
                SystemClock.sleep(10);
            } else {
                SystemClock.sleep(1);
            }
        }
        EncodeThreadListener listener2 = this.listener;
        if (listener2 != null) {
            listener2.onThreadStop();
        }
    }
}
