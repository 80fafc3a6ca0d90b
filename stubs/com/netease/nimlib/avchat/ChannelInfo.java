// Stand-in for the NetEase IM SDK (nimlib.avchat): a channel as the NIM server stored it when it was created.
package com.netease.nimlib.avchat;

import com.netease.nimlib.sdk.avchat.model.AVChatChannelInfo;

public class ChannelInfo extends AVChatChannelInfo {
    public ChannelInfo(String channelName, long timetagMs) {
        super(channelName, timetagMs);
    }
}
