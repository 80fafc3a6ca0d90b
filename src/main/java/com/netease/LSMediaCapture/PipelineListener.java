/*
 * Callbacks for connect, error code, close, publish, and pipeline pause and resume events.
 */
package com.netease.LSMediaCapture;

public interface PipelineListener {
  void onConnected();
  void onError(int code);
  void onClosed();
  void onPublish();
  void onPausePipeline();
  void onResumePipeline();
}
