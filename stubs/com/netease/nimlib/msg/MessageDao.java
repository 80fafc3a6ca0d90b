// Stand-in for the NetEase IM SDK (nimlib.msg): the message store. With no IM server the messages and the recent
// list are kept in memory by MsgService, so this reads and writes there.
package com.netease.nimlib.msg;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Collections;
import java.util.List;

public final class MessageDao {
    private static MsgService store() {
        return NIMClient.getService(MsgService.class);
    }

    public static IMMessage queryMessageByUuid(String uuid) {
        List<IMMessage> found = store().queryMessageListByUuidBlock(Collections.singletonList(uuid));
        return found.isEmpty() ? null : found.get(0);
    }

    public static void saveMessage(MessageImpl message) {
        store().saveMessage(message);
    }

    /** The store holds the message object itself, so a change made to it is already kept. */
    public static void updateMessage(MessageImpl message) {
    }

    public static RecentContactImpl queryRecentContact(String sessionId, SessionTypeEnum type) {
        return store().queryRecentContact(sessionId, type);
    }
}
