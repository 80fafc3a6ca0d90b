// Stand-in for the NetEase IM SDK (nimlib): the message service. With no IM server, messages and the recent-sessions
// list are kept in memory on this device, per signed-in account (NimUIKit's), so what one screen sends another lists
// and another account signed in here sees only what was sent to it. Sending does the server's part: the message is
// kept for the other side too (a direct chat's recipient, under the sender's session; each other member of a group,
// under the group's session), whose session goes to the top of their recent sessions as unread.
package com.netease.nimlib.sdk.msg;

import android.text.TextUtils;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.msg.MessageImpl;
import com.netease.nimlib.msg.RecentContactImpl;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MsgService {
    /** Signed-in account -> its messages, and its recent sessions by session key, newest first. */
    private final Map<String, List<IMMessage>> messagesOf = new HashMap<>();
    private final Map<String, Map<String, RecentContactImpl>> recentsOf = new HashMap<>();
    private final List<Runnable> observers = new ArrayList<>();

    /** Stores the message and puts its session at the top of the recent list; unread unless sent by me. */
    public void sendMessage(IMMessage message, boolean unread) {
        messages().add(message);
        updateRecentContact(message, unread);
        deliver(message);
        notifyObservers();
    }

    /** The server's part: keeps the message, unread, for the direct chat's recipient or the group's other members. */
    private void deliver(IMMessage message) {
        String from = message.getFromAccount();
        if (message.getSessionType() == SessionTypeEnum.Team) {
            Team team = NIMClient.getService(TeamService.class).queryTeamBlock(message.getSessionId());
            if (team != null) for (String member : team.getMembers()) if (!TextUtils.equals(member, from)) keep(member, message);
        } else if (message.getSessionType() == SessionTypeEnum.P2P && !message.getSessionId().equals(from)) {
            // the recipient's session with the sender is named by the sender's account
            IMMessage copy = new MessageImpl(message.getUuid(), from, SessionTypeEnum.P2P, from, message.getContent(),
                    message.getAttachment(), message.isTip());
            copy.setRemoteExtension(message.getRemoteExtension());
            keep(message.getSessionId(), copy);
        }
    }

    private void keep(String account, IMMessage message) {
        messages(account).add(message);
        updateRecentContact(recents(account), message, true);
    }

    /** Puts the message's session at the top of the recent list with this message (the SDK's message layer). */
    public RecentContactImpl updateRecentContact(IMMessage message, boolean unread) {
        return updateRecentContact(recents(), message, unread);
    }

    private static RecentContactImpl updateRecentContact(Map<String, RecentContactImpl> recents, IMMessage message,
                                                         boolean unread) {
        String key = message.getSessionType() + "/" + message.getSessionId();
        RecentContactImpl recent = recents.remove(key);
        if (recent == null) recent = new RecentContactImpl(message.getSessionId(), message.getSessionType());
        recent.update(message, unread);
        // newest first
        Map<String, RecentContactImpl> copy = new LinkedHashMap<>(recents);
        recents.clear();
        recents.put(key, recent);
        recents.putAll(copy);
        return recent;
    }

    /** Keeps a message without touching the recent list (the SDK's message layer). */
    public void saveMessage(IMMessage message) {
        messages().add(message);
    }

    public RecentContactImpl queryRecentContact(String sessionId, SessionTypeEnum type) {
        return recents().get(type + "/" + sessionId);
    }

    public List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        List<IMMessage> out = new ArrayList<>();
        for (IMMessage m : messages()) if (uuids.contains(m.getUuid())) out.add(m);
        return out;
    }

    public List<IMMessage> queryMessageList(String sessionId, SessionTypeEnum type) {
        List<IMMessage> out = new ArrayList<>();
        for (IMMessage m : messages()) {
            if (m.getSessionType() == type && m.getSessionId().equals(sessionId)) out.add(m);
        }
        return out;
    }

    public List<RecentContact> queryRecentContactsBlock() {
        return new ArrayList<RecentContact>(recents().values());
    }

    public void clearUnreadCount(String sessionId, SessionTypeEnum type) {
        RecentContactImpl recent = recents().get(type + "/" + sessionId);
        if (recent != null && recent.getUnreadCount() > 0) {
            recent.clearUnread();
            notifyObservers();
        }
    }

    public int getTotalUnreadCount() {
        int n = 0;
        for (RecentContactImpl r : recents().values()) n += r.getUnreadCount();
        return n;
    }

    /** Runs the observer on every change of the messages or the recent list (register = false removes it). */
    public void observeRecentContact(Runnable observer, boolean register) {
        if (register) observers.add(observer);
        else observers.remove(observer);
    }

    /** Custom notifications are delivered in this process by {@link PlainMsgService}. */
    public InvocationFuture<Void> sendCustomNotification(CustomNotification notification) {
        return PlainMsgService.get().sendCustomNotification(notification);
    }

    private List<IMMessage> messages() {
        return messages(String.valueOf(NimUIKit.getAccount()));
    }

    private List<IMMessage> messages(String account) {
        return messagesOf.computeIfAbsent(account, a -> new ArrayList<>());
    }

    private Map<String, RecentContactImpl> recents() {
        return recents(String.valueOf(NimUIKit.getAccount()));
    }

    private Map<String, RecentContactImpl> recents(String account) {
        return recentsOf.computeIfAbsent(account, a -> new LinkedHashMap<>());
    }

    public void notifyObservers() {
        for (Runnable r : new ArrayList<>(observers)) r.run();
    }
}
