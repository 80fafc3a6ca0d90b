// Stand-in for the NetEase IM SDK's chat room service (see ChatRoomService): there is no IM server here, so the
// rooms live in this process. Entering makes the room (its creator is the first account to enter) and answers
// the room and the member on the main thread; sent messages are kept per room (the server's copy) and, as the
// SDK does, not echoed to the sender; receive() hands a message from another member to the observers.
package com.netease.nimlib.sdk.chatroom;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomUpdateInfo;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlainChatRoomService implements ChatRoomService, ChatRoomServiceObserver {
    private static final PlainChatRoomService INSTANCE = new PlainChatRoomService();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, ChatRoomInfo> rooms = new HashMap<>();
    private final Map<String, ChatRoomMember> me = new HashMap<>();
    private final Map<String, List<ChatRoomMessage>> messages = new HashMap<>();
    private final List<Observer<List<ChatRoomMessage>>> observers = new ArrayList<>();

    public static PlainChatRoomService get() {
        return INSTANCE;
    }

    /** Messages sent to a room so far, oldest first. */
    public synchronized List<ChatRoomMessage> messages(String roomId) {
        List<ChatRoomMessage> l = messages.get(roomId);
        return l == null ? Collections.emptyList() : new ArrayList<>(l);
    }

    /** The room as the server keeps it, or null. */
    public synchronized ChatRoomInfo room(String roomId) {
        return rooms.get(roomId);
    }

    /** A message from another member arriving in a room. */
    public void receive(ChatRoomMessage message) {
        synchronized (this) {
            list(message.getSessionId()).add(message);
        }
        List<ChatRoomMessage> batch = Collections.singletonList(message);
        main.post(() -> {
            for (Observer<List<ChatRoomMessage>> o : copy()) o.onEvent(batch);
        });
    }

    @Override
    public InvocationFuture<EnterChatRoomResultData> enterChatRoom(EnterChatRoomData data) {
        EnterChatRoomResultData result = null;
        synchronized (this) {
            if (data != null && data.getRoomId() != null && data.getAccount() != null) {
                ChatRoomInfo info = rooms.get(data.getRoomId());
                if (info == null) {
                    info = new ChatRoomInfo(data.getRoomId(), data.getAccount());
                    rooms.put(data.getRoomId(), info);
                }
                info.setOnlineUserCount(info.getOnlineUserCount() + 1);
                ChatRoomMember member = new ChatRoomMember(data.getRoomId(), data.getAccount(), data.getNick(), data.getAvatar());
                me.put(data.getRoomId(), member);
                result = new EnterChatRoomResultData(data.getRoomId(), info, member);
            }
        }
        final EnterChatRoomResultData done = result;
        return callback -> answer(callback, done, 414);
    }

    @Override
    public synchronized void exitChatRoom(String roomId) {
        ChatRoomInfo info = rooms.get(roomId);
        if (me.remove(roomId) != null && info != null) info.setOnlineUserCount(Math.max(0, info.getOnlineUserCount() - 1));
    }

    @Override
    public InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) {
        boolean ok;
        synchronized (this) {
            ChatRoomMember member = message == null ? null : me.get(message.getSessionId());
            ok = member != null;
            if (ok) {
                message.setFromAccount(member.getAccount());
                message.setFromNick(member.getNick());
                list(message.getSessionId()).add(message);
            }
        }
        return callback -> answer(callback, null, ok ? 0 : 13003);
    }

    @Override
    public InvocationFuture<ChatRoomInfo> fetchRoomInfo(String roomId) {
        ChatRoomInfo info = room(roomId);
        return callback -> answer(callback, info, 404);
    }

    @Override
    public InvocationFuture<Void> updateRoomInfo(String roomId, ChatRoomUpdateInfo update, boolean notify, Map<String, Object> notifyExtension) {
        boolean ok;
        synchronized (this) {
            ChatRoomInfo info = rooms.get(roomId);
            ok = info != null && update != null;
            if (ok) {
                if (update.getName() != null) info.setName(update.getName());
                if (update.getExtension() != null) info.setExtension(new HashMap<>(update.getExtension()));
            }
        }
        return callback -> answer(callback, null, ok ? 0 : 404);
    }

    @Override
    public InvocationFuture<Void> dropQueue(String roomId) {
        boolean ok;
        synchronized (this) {
            ok = rooms.containsKey(roomId);
        }
        return callback -> answer(callback, null, ok ? 0 : 404);
    }

    @Override
    public synchronized void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
        if (observer == null) return;
        if (register) {
            if (!observers.contains(observer)) observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }

    /** Success with the value (a null value with code 0 is a plain success), else the failure code. */
    private <T> void answer(RequestCallback<T> callback, T value, int failCode) {
        if (callback == null) return;
        main.post(() -> {
            if (value != null || failCode == 0) callback.onSuccess(value);
            else callback.onFailed(failCode);
        });
    }

    private List<ChatRoomMessage> list(String roomId) {
        List<ChatRoomMessage> l = messages.get(roomId);
        if (l == null) {
            l = new ArrayList<>();
            messages.put(roomId, l);
        }
        return l;
    }

    private synchronized List<Observer<List<ChatRoomMessage>>> copy() {
        return new ArrayList<>(observers);
    }
}
