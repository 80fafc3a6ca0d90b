// Stand-in for the NetEase IM SDK (nimlib.notifier): tells the app that messages or a recent session changed
// (MsgService's observers).
package com.netease.nimlib.notifier;

import com.netease.nimlib.msg.MessageImpl;
import com.netease.nimlib.msg.RecentContactImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;

import java.util.List;

public final class MessageNotifier {
    public static void notifyRecentContact(RecentContactImpl recent) {
        if (recent != null) NIMClient.getService(MsgService.class).notifyObservers();
    }

    public static void notifyMessages(List<MessageImpl> messages) {
        if (messages != null && !messages.isEmpty()) NIMClient.getService(MsgService.class).notifyObservers();
    }
}
