// Stand-in for the NetEase real-time session SDK (sdk.rts): a session event; the session fills in its own id.
package com.netease.nimlib.sdk.rts.model;

import com.netease.nimlib.sdk.rts.constant.RTSEventType;

public class RTSCommonEvent {
    private final RTSEventType event;
    private String localSessionId;

    public RTSCommonEvent(RTSEventType event) {
        this.event = event;
    }

    public RTSEventType getEvent() {
        return event;
    }

    public void setLocalSessionId(String localSessionId) {
        this.localSessionId = localSessionId;
    }
}
