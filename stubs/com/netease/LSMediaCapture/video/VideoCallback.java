// Stand-in for the streaming SDK's raw video callback (com.netease.LSMediaCapture.video.VideoCallback), written from
// lsMediaCapture.setCaptureRawDataCB, which hands it to VideoCaptureManager; no caller calls a member of it.
package com.netease.LSMediaCapture.video;

public interface VideoCallback {
}
