/*
 * Hooks that ShortPollThread calls: onStart2 once, onPoll2 about every 5 ms, and onStop2 once.
 */
package com.netease.LSMediaCapture;

public interface ShortPollCallback {
  void onStart2();
  void onPoll2();
  void onStop2();
}
