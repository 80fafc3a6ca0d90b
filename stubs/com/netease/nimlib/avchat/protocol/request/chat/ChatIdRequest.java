// Stand-in for the NetEase IM SDK (nimlib.avchat): the request for the RTC link config of one chat.
package com.netease.nimlib.avchat.protocol.request.chat;

import com.netease.nimlib.biz.request.Request;

public class ChatIdRequest extends Request {
    private final long chatId;

    public ChatIdRequest(long chatId) {
        this.chatId = chatId;
    }
}
