// Stand-in for the NetEase real-time session SDK (sdk.rts): another device of the callee answered.
package com.netease.nimlib.sdk.rts.model;

import com.netease.nimlib.sdk.rts.constant.RTSEventType;

public class RTSOnlineAckEvent extends RTSCommonEvent {
    private final int clientType;

    public RTSOnlineAckEvent(RTSEventType event, int clientType) {
        super(event);
        this.clientType = clientType;
    }

    public int getClientType() {
        return clientType;
    }
}
