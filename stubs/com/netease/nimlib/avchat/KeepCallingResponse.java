// Stand-in for the NetEase IM SDK (nimlib.avchat): the NIM server's answer to a keep-calling notice.
package com.netease.nimlib.avchat;

public class KeepCallingResponse {
    private final long chatId;
    private final boolean keepCalling;

    public KeepCallingResponse(long chatId, boolean keepCalling) {
        this.chatId = chatId;
        this.keepCalling = keepCalling;
    }

    public long getChatId() {
        return chatId;
    }

    public boolean shouldKeepCalling() {
        return keepCalling;
    }
}
