// Stand-in for the NetEase RTC SDK's video source (com.netease.nrtc.sdk.video), written from NRtcImpl and
// NimAVChatManager, which hand it to the engine.
package com.netease.nrtc.sdk.video;

public interface IVideoCapturer {
}
