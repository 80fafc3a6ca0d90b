/*
 * Hooks that AudioEncodeThread calls once before its encode loop starts and once after it ends.
 */
package com.netease.LSMediaCapture;

public interface AudioEncodeListener {
  void onStart3();
  void onStop3();
}
