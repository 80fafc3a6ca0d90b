// Stand-in for the NetEase RTC SDK's played-audio callback (com.netease.nrtc.sdk.audio), written from NRtcImpl and
// NimAVChatManager, which hand it to the engine; the plain engine plays no audio, so it is never called.
package com.netease.nrtc.sdk.audio;

public interface IPlayAudioCallBack {
}
