// Stand-in for the NetEase IM SDK (nimlib.msg): session read acks. With no IM server the ack reaches no other
// device; on this one the session's unread count is cleared. No part here reads a read time back.
package com.netease.nimlib.msg;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public final class ReadAckHelper {
    public static void sendSessionReadAck(String sessionId, SessionTypeEnum type, long time) {
        NIMClient.getService(MsgService.class).clearUnreadCount(sessionId, type);
    }

    public static void updateReadTime(String sessionId, SessionTypeEnum type, long time) {
    }
}
