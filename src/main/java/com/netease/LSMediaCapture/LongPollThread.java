/*
 * Calls a callback's onPoll on its own thread while running is true, pausing 20 ms after each
 * call, with onStart before and onStop after. running starts false, so it must be set before
 * start() for any poll to happen.
 */
package com.netease.LSMediaCapture;

import android.os.SystemClock;

public final class LongPollThread extends Thread {
  volatile boolean running = false;
  private LongPollCallback callback;

  public LongPollThread(LongPollCallback cb) {
    this.callback = cb;
  }

  @Override
  public final void run() {
    LongPollCallback cb = this.callback;
    if (cb != null) {
      cb.onStart();
    }
    while (this.running && this.callback != null) {
      this.callback.onPoll();
      // The pause adds to the poll's own time, so a 5 ms poll gives about one call every 25 ms.
      SystemClock.sleep(20);
    }
    LongPollCallback cb2 = this.callback;
    if (cb2 != null) {
      cb2.onStop();
    }
    this.callback = null;
  }
}
