// Stand-in for the NetEase IM SDK (nimlib.msg): one line of the recent-sessions list (the session's latest message),
// the RecentContact the app sees.
package com.netease.nimlib.msg;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

public class RecentContactImpl implements RecentContact {
    private final String contactId;
    private final SessionTypeEnum sessionType;
    private IMMessage recent;
    private int unreadCount;

    public RecentContactImpl(String contactId, SessionTypeEnum sessionType) {
        this.contactId = contactId;
        this.sessionType = sessionType;
    }

    @Override
    public String getContactId() {
        return contactId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    public String getRecentMessageId() {
        return recent == null ? null : recent.getUuid();
    }

    @Override
    public IMMessage getRecentMessage() {
        return recent;
    }

    @Override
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
