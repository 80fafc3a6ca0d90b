/*
 * Stops a live stream on a background thread: heartbeat, closing heartbeat, final statistics, the
 * capture paths for the stream type, then a scheduled stop check.
 */
package com.netease.LSMediaCapture;

final class StopStreamThread extends Thread {
    final MediaCaptureImpl capture;
    StopStreamThread(MediaCaptureImpl capturePtr, String threadName) {
        super(threadName);
        this.capture = capturePtr;
    }

    @Override
    public final void run() {
        capture.stopHeartbeatTask();
        capture.sendCloseHeartbeat(capture.pushUrl);
        lsLogUtil.instance().i("lsMediaCaptureImpl", "start send close heartbeat");
        capture.postStopStatics(capture.pushUrl);
        capture.stopStaticTask();
        capture.stopSendStaticsLog();
        // Both release flags are cleared before the stop calls, so they start from false for this
        // stop.
        capture.audioReleased = false;
        capture.videoReleased = false;

        // 释放录制对象
        if (capture.liveStreamingPara.getStreamType() == lsMediaCapture.StreamType.VIDEO) {
            capture.stopVideoLiveStream();
        } else if (capture.liveStreamingPara.getStreamType() == lsMediaCapture.StreamType.AUDIO) {
            capture.stopAudioLiveStream();
        } else if (capture.liveStreamingPara.getStreamType() == lsMediaCapture.StreamType.AV) {
            capture.stopAudioLiveStream();
            capture.stopVideoLiveStream();
        }

        // 释放输出流
        capture.scheduleStopCheck();

    }
}
