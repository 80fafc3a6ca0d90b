/*
 * Feeds camera frames to the native video encoder. configure stores the output size and encoder
 * settings. The first captureFrame call uses them, together with that frame's size, to initialize
 * native video once. Every frame, including the first, then goes to lsMediaNative.VideoCapture
 * with listener hooks before and after. configure must run before the first frame, because later
 * calls do not re-initialize. Setting stopped makes every later frame return 0 without capturing.
 */
package com.netease.LSMediaCapture;

import com.netease.LSMediaCapture.video.ResolutionChange;
import com.netease.LSMediaCapture.video.VideoFrameHandler;

public final class VideoEncodeImpl implements VideoFrameHandler {
  /**
   * The output size passed to InitVideo, separate from each frame's source size.
   */
  private int captureWidth;
  private int captureHeight;
  private final String logTag = "lsVideoEncodeImpl";
  private int profile = 1;
  private int bitrate = 300;
  private int gop = 8;
  private int qpMin = 200;
  private int threads = 4;
  private int qpMax = 100;
  private int bframes = 2;
  private int fps = 30;
  private int refFrames = 2;
  private int slices = 2;
  private int quality = 50;
  VideoEncodeListener listener;
  volatile boolean stopped = false;
  /**
   * Set before InitVideo runs, so a failed initialization is reported once and never retried.
   */
  private boolean initialized = false;
  /**
   * Limits capture logging to the first frame.
   */
  private boolean logCapture = true;
  ResolutionChange resolutionChange;

  public final void configure(int width, int height, int profileVal, int bitrateVal, int gopVal, int qpMinVal,
                               int threadsVal, int qpMaxVal, int bframesVal, int fpsVal, int refVal,
                               int slicesVal, int qualityVal) {
    lsLogUtil.instance().i(this.logTag, "lsVideoEncodeImpl init");
    this.captureWidth = width;
    this.captureHeight = height;
    this.profile = profileVal;
    this.bitrate = bitrateVal;
    this.gop = gopVal;
    this.qpMin = qpMinVal;
    this.threads = threadsVal;
    this.qpMax = qpMaxVal;
    this.bframes = bframesVal;
    this.fps = fpsVal;
    this.refFrames = refVal;
    this.slices = slicesVal;
    this.quality = qualityVal;
  }

  @Override
  public final int captureFrame(byte[] data, int srcWidth, int srcHeight) {
    VideoEncodeListener callback;
    if (this.stopped) {
      return 0;
    }
    int ret;
    if (!this.initialized) {
      this.initialized = true;
      lsLogUtil.instance().i(this.logTag, "lsMediaNative.InitVideo()");
      ret = lsMediaNative.InitVideo(srcWidth, srcHeight, this.captureWidth, this.captureHeight, this.profile,
              this.bitrate, this.gop, this.qpMin, this.threads, this.qpMax, this.bframes, this.fps,
              this.refFrames, this.slices, this.quality);
      if (this.resolutionChange != null) {
        float aspect = ((float) srcWidth) / ((float) srcHeight);
        // The float comparison is exact: 720x1280 gives 0.5625 and matches, while 640x480 gives
        // 1.3333334 and does not.
        boolean is169 = aspect == 1.7777778f || aspect == 0.5625f;
        lsMediaNative.InitChangeRes(false, is169, this.resolutionChange);
      }
      callback = this.listener;
      if (callback != null) {
        // Fires even when InitVideo failed, and comes before the onError2(-5) report.
        callback.onVideoInit();
      }
      if (ret != 0) {
        callback = this.listener;
        if (callback != null) {
          callback.onError2(-5);
        }
        lsLogUtil.instance().e(this.logTag, "lsMediaNative.InitVideo failed: " + ret);
      } else {
        lsLogUtil.instance().i(this.logTag, "lsMediaNative.InitVideo() success");
      }
    }
    callback = this.listener;
    if (callback != null) {
      callback.onBeforeCapture();
    }
    if (this.logCapture) {
      lsLogUtil.instance().i(this.logTag, "start lsMediaNative.VideoCapture");
    }
    // Runs even after a failed initialization, and its return value goes back to the caller.
    ret = lsMediaNative.VideoCapture(data, srcWidth, srcHeight);
    if (this.logCapture) {
      lsLogUtil.instance().i(this.logTag, "lsMediaNative.VideoCapture  ret: " + ret);
      this.logCapture = false;
    }
    callback = this.listener;
    if (callback != null) {
      callback.onAfterCapture();
    }
    return ret;
  }
}
