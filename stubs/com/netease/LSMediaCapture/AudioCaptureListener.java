// Stand-in for the streaming SDK's audio capture listener (com.netease.LSMediaCapture.AudioCaptureListener),
// written from MediaCaptureImpl, which implements it; no caller calls a member of it.
package com.netease.LSMediaCapture;

public interface AudioCaptureListener {
}
