// Stand-in for the NetEase IM SDK's chat room (nimlib.sdk.chatroom.model): a room, as the live screens read it.
package com.netease.nimlib.sdk.chatroom.model;

import java.util.HashMap;
import java.util.Map;

public class ChatRoomInfo {
    private final String roomId;
    private final String creator;
    private String name;
    private int onlineUserCount;
    private Map<String, Object> extension = new HashMap<>();

    public ChatRoomInfo(String roomId, String creator) {
        this.roomId = roomId;
        this.creator = creator;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getCreator() {
        return creator;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOnlineUserCount() {
        return onlineUserCount;
    }

    public void setOnlineUserCount(int onlineUserCount) {
        this.onlineUserCount = onlineUserCount;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }

    public void setExtension(Map<String, Object> extension) {
        this.extension = extension;
    }
}
