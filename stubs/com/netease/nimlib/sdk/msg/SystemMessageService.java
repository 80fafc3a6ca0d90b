// Stand-in for the NetEase IM SDK (nimlib): system messages (friend requests, notices). None arrive without an IM
// server; the unread count the inbox screens reset is kept here.
package com.netease.nimlib.sdk.msg;

public class SystemMessageService {
    private int unreadCount;

    public void resetSystemMessageUnreadCount() {
        unreadCount = 0;
    }

    public int querySystemMessageUnreadCountBlock() {
        return unreadCount;
    }
}
