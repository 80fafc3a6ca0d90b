// Stand-in for the NetEase AVChat SDK (com.netease.nimlib.sdk.avchat.model): an event about one call (hang-up).
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;

public class AVChatCommonEvent {
    private final AVChatEventType event;
    private final AVChatData data;

    public AVChatCommonEvent(AVChatEventType event, AVChatData data) {
        this.event = event;
        this.data = data;
    }

    public AVChatEventType getEvent() {
        return event;
    }

    public long getChatId() {
        return data.getChatId();
    }

    public String getAccount() {
        return data.getAccount();
    }

    public AVChatType getChatType() {
        return data.getChatType();
    }
}
