// Stand-in for the NetEase AVChat SDK (com.netease.nimlib.sdk.avchat.video): a video source for the engine.
package com.netease.nimlib.sdk.avchat.video;

import com.netease.nrtc.sdk.video.IVideoCapturer;

public abstract class AVChatVideoCapturer {
    /** The RTC engine's capturer behind this source. */
    public abstract IVideoCapturer asVideoCapturer();
}
