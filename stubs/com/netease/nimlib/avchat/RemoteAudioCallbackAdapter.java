// Stand-in for the NetEase IM SDK (nimlib.avchat): hands an app's remote-audio listener for one account to the RTC
// engine, which knows the member by uid.
package com.netease.nimlib.avchat;

import com.netease.nimlib.sdk.avchat.IAVChatRemoteAudioCallBack;
import com.netease.nrtc.sdk.audio.IRemoteAudioCallBack;

final class RemoteAudioCallbackAdapter implements IRemoteAudioCallBack {
    private final IAVChatRemoteAudioCallBack callback;
    private final String account;

    RemoteAudioCallbackAdapter(IAVChatRemoteAudioCallBack callback, String account) {
        this.callback = callback;
        this.account = account;
    }
}
