// Stand-in for the NetEase IM SDK's chat room (nimlib.sdk.chatroom.model): a text message in a room.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.msg.MessageImpl;

public class ChatRoomMessage extends MessageImpl {
    private String fromNick;

    public ChatRoomMessage(String roomId, String content) {
        super(roomId, SessionTypeEnum.ChatRoom, null, content, null, false);
    }

    public String getFromNick() {
        return fromNick;
    }

    public void setFromNick(String fromNick) {
        this.fromNick = fromNick;
    }
}
