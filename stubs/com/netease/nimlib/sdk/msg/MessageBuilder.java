// Stand-in for the NetEase IM SDK (nimlib): builds the messages the session screen and the app send.
package com.netease.nimlib.sdk.msg;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.msg.MessageImpl;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

public class MessageBuilder {
    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum type, String text) {
        return new MessageImpl(sessionId, type, NimUIKit.getAccount(), text, null, false);
    }

    /** A notice in the session; its text travels in the remote extension under "content". */
    public static IMMessage createTipMessage(String sessionId, SessionTypeEnum type, String text) {
        IMMessage m = new MessageImpl(sessionId, type, NimUIKit.getAccount(), null, null, true);
        Map<String, Object> ext = new HashMap<>();
        ext.put("content", text);
        m.setRemoteExtension(ext);
        return m;
    }
}
