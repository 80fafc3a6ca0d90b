// Stand-in for the NetEase IM SDK's chat room (nimlib.sdk.chatroom.model): what a room update changes.
package com.netease.nimlib.sdk.chatroom.model;

import java.util.Map;

public class ChatRoomUpdateInfo {
    private String name;
    private Map<String, Object> extension;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }

    public void setExtension(Map<String, Object> extension) {
        this.extension = extension;
    }
}
