// Stand-in for the NetEase IM SDK (nimlib): one line of the recent-sessions list (the session's latest message).
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class RecentContact {
    private final String contactId;
    private final SessionTypeEnum sessionType;
    private IMMessage recent;
    private int unreadCount;

    public RecentContact(String contactId, SessionTypeEnum sessionType) {
        this.contactId = contactId;
        this.sessionType = sessionType;
    }

    public String getContactId() {
        return contactId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public String getRecentMessageId() {
        return recent == null ? null : recent.getUuid();
    }

    public IMMessage getRecentMessage() {
        return recent;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void update(IMMessage message, boolean unread) {
        recent = message;
        if (unread) unreadCount++;
    }

    public void clearUnread() {
        unreadCount = 0;
    }
}
