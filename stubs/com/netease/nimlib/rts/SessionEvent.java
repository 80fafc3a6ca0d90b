// Stand-in for the NetEase real-time session SDK: a session event from the NIM server, with the channel it is for.
package com.netease.nimlib.rts;

import com.netease.nimlib.sdk.rts.model.RTSCommonEvent;

public class SessionEvent {
    private final long channelId;
    private final RTSCommonEvent event;

    public SessionEvent(long channelId, RTSCommonEvent event) {
        this.channelId = channelId;
        this.event = event;
    }

    public long getChannelId() {
        return channelId;
    }

    public RTSCommonEvent getEvent() {
        return event;
    }
}
