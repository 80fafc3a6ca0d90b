// Stand-in for the NetEase real-time session SDK (sdk.rts): the callee's agree or reject; on agree the session
// records whether its tunnels started.
package com.netease.nimlib.sdk.rts.model;

import com.netease.nimlib.sdk.rts.constant.RTSEventType;

public class RTSCalleeAckEvent extends RTSCommonEvent {
    private boolean tunReady;

    public RTSCalleeAckEvent(RTSEventType event) {
        super(event);
    }

    public boolean isTunReady() {
        return tunReady;
    }

    public void setChannelIsReady(boolean ready) {
        this.tunReady = ready;
    }
}
