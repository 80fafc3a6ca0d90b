// Stand-in for the NetEase AVChat SDK (com.netease.nimlib.sdk.avchat): a listener for one member's audio, handed
// to the RTC engine through RemoteAudioCallbackAdapter (the plain engine receives no audio).
package com.netease.nimlib.sdk.avchat;

public interface IAVChatRemoteAudioCallBack {
}
