// Stand-in for the NetEase RTC SDK's audio frame (com.netease.nrtc.sdk.audio), written from the engine's
// onAudioFrameFilter users: a type only, since with no media engine no frame is made.
package com.netease.nrtc.sdk.audio;

public class AudioFrame {
}
