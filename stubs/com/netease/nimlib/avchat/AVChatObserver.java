// Stand-in for the NetEase IM SDK (nimlib.avchat): the NIM server's notices about calls and rooms
// (PlainAVChatService sends them; NIMClient hands it out).
package com.netease.nimlib.avchat;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatControlEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatOnlineAckEvent;

import java.util.Map;

public interface AVChatObserver {
    void observeCalleeAckNotification(Observer<AVChatCalleeAckEvent> observer, boolean register);

    void observeHangUpNotification(Observer<AVChatCommonEvent> observer, boolean register);

    void observeControlNotification(Observer<AVChatControlEvent> observer, boolean register);

    void observeOnlineAckNotification(Observer<AVChatOnlineAckEvent> observer, boolean register);

    /** Account -> uid of the members of the channel asked about (queryUserAccountUidMapping). */
    void observeUserAccountUidMappingNotification(Observer<Map<String, Long>> observer, boolean register);
}
