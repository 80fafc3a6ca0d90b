// Stand-in for the NetEase IM SDK (nimlib.msg): one chat message (the IMMessage the app sees), kept in memory on this
// device by MsgService.
package com.netease.nimlib.msg;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;
import java.util.UUID;

public class MessageImpl implements IMMessage {
    private final String uuid;
    private final String sessionId;
    private final SessionTypeEnum sessionType;
    private String fromAccount;
    private final String content;
    private MsgAttachment attachment;
    /** The attachment as stored text; null until it is written again from the attachment. */
    private String attachStr;
    private final boolean tip;
    private final long time = System.currentTimeMillis();
    private Map<String, Object> remoteExtension;

    public MessageImpl(String sessionId, SessionTypeEnum sessionType, String fromAccount, String content,
                       MsgAttachment attachment, boolean tip) {
        this(UUID.randomUUID().toString(), sessionId, sessionType, fromAccount, content, attachment, tip);
    }

    public MessageImpl(String uuid, String sessionId, SessionTypeEnum sessionType, String fromAccount, String content,
                       MsgAttachment attachment, boolean tip) {
        this.uuid = uuid;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.fromAccount = fromAccount;
        this.content = content;
        this.attachment = attachment;
        this.tip = tip;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    @Override
    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public MsgAttachment getAttachment() {
        return attachment;
    }

    public void setAttachment(MsgAttachment attachment) {
        this.attachment = attachment;
    }

    public void setAttachStr(String attachStr) {
        this.attachStr = attachStr;
    }

    /** A tip (notice) message: its text comes from the remote extension's "content". */
    @Override
    public boolean isTip() {
        return tip;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public Map<String, Object> getRemoteExtension() {
        return remoteExtension;
    }

    @Override
    public void setRemoteExtension(Map<String, Object> remoteExtension) {
        this.remoteExtension = remoteExtension;
    }
}
