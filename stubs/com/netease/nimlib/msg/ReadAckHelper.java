// Stand-in for the NetEase IM SDK (nimlib.msg): session read acks. With no IM server the ack reaches no other
// device; on this one the session's unread count is cleared and the read time kept.
package com.netease.nimlib.msg;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.HashMap;
import java.util.Map;

public final class ReadAckHelper {
    private static final Map<String, Long> readTimes = new HashMap<>();

    public static void sendSessionReadAck(String sessionId, SessionTypeEnum type, long time) {
        NIMClient.getService(MsgService.class).clearUnreadCount(sessionId, type);
    }

    public static synchronized void updateReadTime(String sessionId, SessionTypeEnum type, long time) {
        readTimes.put(type + "/" + sessionId, time);
    }
}
