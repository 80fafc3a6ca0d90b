// Stand-in for the NetEase IM SDK (nimlib): one line of the recent-sessions list (RecentContactImpl in nimlib.msg
// holds it).
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public interface RecentContact {
    String getContactId();

    SessionTypeEnum getSessionType();

    String getRecentMessageId();

    IMMessage getRecentMessage();

    int getUnreadCount();
}
