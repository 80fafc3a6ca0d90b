// Stand-in for the NetEase real-time session SDK (sdk.rts): a control command the peer sent.
package com.netease.nimlib.sdk.rts.model;

import com.netease.nimlib.sdk.rts.constant.RTSEventType;

public class RTSControlEvent extends RTSCommonEvent {
    private final String commandInfo;

    public RTSControlEvent(String commandInfo) {
        super(RTSEventType.CONTROL_NOTIFICATION);
        this.commandInfo = commandInfo;
    }

    public String getCommandInfo() {
        return commandInfo;
    }
}
