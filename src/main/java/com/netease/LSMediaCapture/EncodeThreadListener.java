/*
 * Start and stop hooks that VideoEncodeThread calls around its encode loop.
 */
package com.netease.LSMediaCapture;

public interface EncodeThreadListener {
  void onThreadStart();
  void onThreadStop();
}
