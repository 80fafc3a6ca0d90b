/*
 * Encoder event callbacks. From captureFrame, VideoEncodeImpl calls onVideoInit, onError2,
 * onBeforeCapture and onAfterCapture.
 */
package com.netease.LSMediaCapture;

import android.graphics.Bitmap;

public interface VideoEncodeListener {
  void onStart6();
  void onStop6();
  void onPause();
  void onVideoInit();
  void onFrameBitmap(Bitmap bmp);
  void onStateChanged(boolean running);
  void onError2(int code);
  void onBeforeCapture();
  void onAfterCapture();
}
