/*
 * Calls onPoll2 on its own thread with a 5 ms pause after each call while running is true, between
 * one onStart2 and one onStop2. running starts false and must be set before start(). The callback
 * reference is released when run ends.
 */
package com.netease.LSMediaCapture;

import android.os.SystemClock;

public final class ShortPollThread extends Thread {
  volatile boolean running = false;
  private ShortPollCallback callback;

  public ShortPollThread(ShortPollCallback cb) {
    this.callback = cb;
  }

  @Override
  public final void run() {
    ShortPollCallback cb = this.callback;
    if (cb != null) {
      cb.onStart2();
    }
    while (this.running && this.callback != null) {
      this.callback.onPoll2();
      // The pause adds to the poll's own time, so a 3 ms poll gives about one call every 8 ms.
      SystemClock.sleep(5);
    }
    ShortPollCallback cb2 = this.callback;
    if (cb2 != null) {
      cb2.onStop2();
    }
    this.callback = null;
  }
}
