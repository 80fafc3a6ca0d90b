// Stand-in for the NetEase RTC SDK's remote-audio callback (com.netease.nrtc.sdk.audio), written from NRtcImpl and
// NimAVChatManager, which hand it to the engine; the plain engine receives no audio, so it is never called.
package com.netease.nrtc.sdk.audio;

public interface IRemoteAudioCallBack {
}
