// Stand-in for the NetEase IM SDK (nimlib.msg): makes a message from the message info an SDK part hands over
// (uuid, session, from, attach: see AVChatRecord.getMsgInfo); a P2P message whose attachment is a call record.
package com.netease.nimlib.msg;

import com.netease.nimlib.avchat.AVChatRecord;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.json.JSONObject;

public final class MessageBuilder {
    public static MessageImpl createMessage(JSONObject info) {
        if (info == null || info.optString("session", null) == null) return null;
        AVChatRecord record = AVChatRecord.fromJson(info.optString("attach"));
        return new MessageImpl(info.optString("uuid"), info.optString("session"), SessionTypeEnum.P2P,
                info.optString("from", null), null, record, false);
    }
}
