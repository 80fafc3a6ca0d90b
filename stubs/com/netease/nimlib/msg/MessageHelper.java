// Stand-in for the NetEase IM SDK (nimlib.msg): message rules of the SDK's message layer, on MsgService's store.
package com.netease.nimlib.msg;

import android.text.TextUtils;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;

import java.util.List;

public final class MessageHelper {
    /** Messages can be kept only when each names its session. */
    public static boolean checkMessages(List<MessageImpl> messages) {
        for (MessageImpl m : messages) {
            if (TextUtils.isEmpty(m.getSessionId()) || m.getSessionType() == null) return false;
        }
        return true;
    }

    /** A message counts as unread when asked to and it was not sent from this account. */
    public static boolean needCountUnread(MessageImpl message, boolean unread) {
        return unread && !TextUtils.equals(message.getFromAccount(), NimUIKit.getAccount());
    }

    /** The session's line with this message as its latest, not yet in the recent list. */
    public static RecentContactImpl toRecentContact(MessageImpl message) {
        RecentContactImpl recent = new RecentContactImpl(message.getSessionId(), message.getSessionType());
        recent.update(message, false);
        return recent;
    }

    /** Moves the session to the top of the recent list with this message and adds the unread count given. */
    public static RecentContactImpl updateRecentContact(MessageImpl message, int unread) {
        MsgService store = NIMClient.getService(MsgService.class);
        RecentContactImpl recent = store.updateRecentContact(message, unread > 0);
        for (int i = 1; i < unread; i++) recent.update(message, true);
        return recent;
    }
}
