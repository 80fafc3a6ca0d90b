/*
 * Process-wide singleton that holds chat room members by room and then by account. Every method
 * locks the instance, so calls from different threads do not interleave. MicHelper reads it to
 * find the current user's nick and avatar.
 */
package com.netease.chatroom.demo.helper;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.HashMap;
import java.util.Map;

/**
 * 聊天室成员缓存：房间 -> (账号 -> 成员)
 */
public class ChatRoomMemberCache {
    private static final ChatRoomMemberCache instance = new ChatRoomMemberCache();

    private final Map<String, Map<String, ChatRoomMember>> cache = new HashMap<>();

    public static ChatRoomMemberCache getInstance() {
        return instance;
    }

    public synchronized void saveMember(ChatRoomMember member) {
        // A member lacking a room or an account is dropped silently, since neither map key could
        // be built.
        if (member == null || member.getRoomId() == null || member.getAccount() == null) {
            return;
        }
        Map<String, ChatRoomMember> room = cache.get(member.getRoomId());
        if (room == null) {
            room = new HashMap<>();
            cache.put(member.getRoomId(), room);
        }
        // A later save for the same room and account replaces the earlier member.
        room.put(member.getAccount(), member);
    }

    public synchronized ChatRoomMember getChatRoomMember(String roomId, String account) {
        Map<String, ChatRoomMember> room = cache.get(roomId);
        return room == null ? null : room.get(account);
    }

    /**
     * 任一房间里该账号的成员信息（昵称、头像）
     */
    public synchronized ChatRoomMember findMember(String account) {
        // Rooms are visited in HashMap order, so if the account is cached in several rooms, any
        // one of them may be returned.
        for (Map<String, ChatRoomMember> room : cache.values()) {
            ChatRoomMember m = room.get(account);
            if (m != null) {
                return m;
            }
        }
        return null;
    }

    /**
     * Drops every member of that room at once.
     */
    public synchronized void clearRoomCache(String roomId) {
        cache.remove(roomId);
    }
}
