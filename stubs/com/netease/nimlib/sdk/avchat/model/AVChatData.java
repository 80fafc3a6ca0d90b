// Stand-in for the NetEase AVChat SDK (com.netease.nimlib.sdk.avchat.model): a call or room as the app sees it
// (AVChatDataImpl in nimlib.avchat is the implementation).
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.sdk.avchat.constant.AVChatType;

public interface AVChatData {
    String getAccount();

    AVChatType getChatType();

    long getChatId();

    long getTimeTag();

    String getExtra();

    String getPushSound();
}
