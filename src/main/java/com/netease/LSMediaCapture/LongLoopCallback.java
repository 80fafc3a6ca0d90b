/*
 * Hooks that LongLoopThread calls: onStart4 once, onLoop about every 20 ms, and onStop4 at exit.
 */
package com.netease.LSMediaCapture;

public interface LongLoopCallback {
  void onStart4();
  void onLoop();
  void onStop4();
}
