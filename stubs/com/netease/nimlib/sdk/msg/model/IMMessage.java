// Stand-in for the NetEase IM SDK (nimlib): one chat message as the app sees it (MessageImpl in nimlib.msg holds it).
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.Map;

public interface IMMessage {
    String getUuid();

    String getSessionId();

    SessionTypeEnum getSessionType();

    String getFromAccount();

    void setFromAccount(String fromAccount);

    String getContent();

    MsgAttachment getAttachment();

    /** A tip (notice) message: its text comes from the remote extension's "content". */
    boolean isTip();

    long getTime();

    Map<String, Object> getRemoteExtension();

    void setRemoteExtension(Map<String, Object> remoteExtension);
}
