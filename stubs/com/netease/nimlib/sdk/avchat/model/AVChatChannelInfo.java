// Stand-in for the NetEase AVChat SDK (com.netease.nimlib.sdk.avchat.model): a created room.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatChannelInfo {
    private final String channelName;
    private final long timetagMs;

    public AVChatChannelInfo(String channelName, long timetagMs) {
        this.channelName = channelName;
        this.timetagMs = timetagMs;
    }

    public String getChannelName() {
        return channelName;
    }

    public long getTimetagMs() {
        return timetagMs;
    }
}
