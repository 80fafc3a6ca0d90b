// Stand-in for the streaming SDK's capture listener (com.netease.LSMediaCapture.VideoCaptureListener), written from
// MediaCaptureImpl, which implements it and hands itself to VideoCaptureManager; no caller calls a member of it.
package com.netease.LSMediaCapture;

public interface VideoCaptureListener {
}
