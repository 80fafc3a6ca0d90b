// Stand-in for the NetEase AVChat SDK (com.netease.nimlib.sdk.avchat.video): a video source for the engine.
package com.netease.nimlib.sdk.avchat.video;

public abstract class AVChatVideoCapturer {
}
