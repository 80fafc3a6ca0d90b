/*
 * A Thread subclass whose only member is one static MediaCodec shared by the whole class.
 */
package com.netease.LSMediaCapture;

import android.media.MediaCodec;

public final class MediaCodecHolder extends Thread {
  static MediaCodec codec;
}
