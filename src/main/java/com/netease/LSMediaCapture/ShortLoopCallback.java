/*
 * Hooks that ShortLoopThread calls: onStart5 once, onLoop2 about every 5 ms, and onStop5 once.
 */
package com.netease.LSMediaCapture;

public interface ShortLoopCallback {
  void onStart5();
  void onLoop2();
  void onStop5();
}
