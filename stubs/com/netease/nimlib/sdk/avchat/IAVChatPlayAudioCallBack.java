// Stand-in for the NetEase AVChat SDK (com.netease.nimlib.sdk.avchat): a listener for the audio the engine plays,
// handed through to the RTC engine as its played-audio callback (the plain engine plays no audio).
package com.netease.nimlib.sdk.avchat;

import com.netease.nrtc.sdk.audio.IPlayAudioCallBack;

public interface IAVChatPlayAudioCallBack extends IPlayAudioCallBack {
}
