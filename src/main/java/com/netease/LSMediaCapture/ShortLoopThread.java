/*
 * Calls onLoop2 on its own thread with a 5 ms pause after each call while running is true,
 * preceded by onStart5 and followed by onStop5. running starts false and must be set before
 * start(). If there is no callback at construction, the loop and both hooks are skipped.
 */
package com.netease.LSMediaCapture;

import android.os.SystemClock;

public final class ShortLoopThread extends Thread {
  volatile boolean running = false;
  private ShortLoopCallback callback;

  public ShortLoopThread(ShortLoopCallback cb) {
    this.callback = cb;
  }

  @Override
  public final void run() {
    ShortLoopCallback cb = this.callback;
    if (cb != null) {
      cb.onStart5();
    }
    while (this.running && this.callback != null) {
      this.callback.onLoop2();
      // The pause adds to onLoop2's own time, so a 3 ms call gives about one call every 8 ms.
      SystemClock.sleep(5);
    }
    ShortLoopCallback cb2 = this.callback;
    if (cb2 != null) {
      cb2.onStop5();
    }
    this.callback = null;
  }
}
