// Stand-in for the NetEase RTC SDK's video renderer (com.netease.nrtc.video.render), written from NRtcImpl and
// NimAVChatManager, which hand it to the engine; the plain engine draws no video, so it only keeps it.
package com.netease.nrtc.video.render;

public interface IVideoRender {
}
