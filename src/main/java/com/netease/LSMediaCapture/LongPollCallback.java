/*
 * Hooks that LongPollThread calls: onStart once, onPoll about every 20 ms, and onStop once.
 */
package com.netease.LSMediaCapture;

public interface LongPollCallback {
  void onStart();
  void onStop();
  void onPoll();
}
