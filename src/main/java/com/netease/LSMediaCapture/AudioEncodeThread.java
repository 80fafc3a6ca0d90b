/*
 * Runs the native audio encoder on its own thread. It calls onStart3, then calls
 * lsMediaNative.AudioEncode every 10 ms while running is set, then calls onStop3. running starts
 * false, so it must be set true before start(), or the loop exits at once. Result logging is
 * throttled so a long session does not flood the log.
 */
package com.netease.LSMediaCapture;

import android.os.SystemClock;

public final class AudioEncodeThread extends Thread {
    private final String logTag = "lsAudioEncodeThread";
    private AudioEncodeListener listener;
    /**
     * 0 means nothing has been logged yet, 1 means the last logged result was a success, and 2
     * means it was a failure; a result is logged only when it differs from this.
     */
    private int lastState = 0;
    /**
     * Caps logging at 10 lines for the thread's life. For example, results of success, fail, fail,
     * success log three lines, because the repeated failure is skipped.
     */
    private int logCount = 0;
    volatile boolean running = false;

    public AudioEncodeThread(AudioEncodeListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        AudioEncodeListener callback = this.listener;
        if (callback != null) {
            callback.onStart3();
        }
        while (this.running) {
            int ret = lsMediaNative.AudioEncode();
            if (ret == 0) {
                if (this.lastState != 1 && this.logCount < 10) {
                    lsLogUtil.instance().i(this.logTag, "lsMediaNative.AudioEncode  success");
                    this.lastState = 1;
                    this.logCount++;
                }
            } else if (this.lastState != 2 && this.logCount < 10) {
                lsLogUtil.instance().e(this.logTag, "lsMediaNative.AudioEncode  failed code: " + ret);
                this.lastState = 2;
                this.logCount++;
            }
            // A fixed pause that does not depend on how long AudioEncode took.
            SystemClock.sleep(10);
        }
        AudioEncodeListener callback2 = this.listener;
        if (callback2 != null) {
            callback2.onStop3();
        }
    }
}
