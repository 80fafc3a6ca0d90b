/*
 * Calls a callback's onLoop on its own thread with a 20 ms pause after each call, between one
 * onStart4 and one onStop4. If there is no callback at construction, run does nothing. If running
 * is still false at start(), only the start and stop hooks fire.
 */
package com.netease.LSMediaCapture;

import android.os.SystemClock;

public final class LongLoopThread extends Thread {
  volatile boolean running = false;
  private LongLoopCallback callback;

  public LongLoopThread(LongLoopCallback cb) {
    this.callback = cb;
  }

  @Override
  public final void run() {
    LongLoopCallback callback = this.callback;
    if (callback != null) {
      callback.onStart4();
      while (this.running && this.callback != null) {
        this.callback.onLoop();
        // The pause adds to onLoop's own time, so a 5 ms onLoop gives about one call every 25 ms.
        SystemClock.sleep(20);
      }
      callback = this.callback;
      if (callback != null) {
        callback.onStop4();
        // Released after onStop4 so the finished thread keeps no reference to the callback.
        this.callback = null;
      }
    }
  }
}
