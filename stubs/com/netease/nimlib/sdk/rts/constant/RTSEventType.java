// Stand-in for the NetEase real-time session SDK (sdk.rts): the kinds of session events the server sends.
package com.netease.nimlib.sdk.rts.constant;

public enum RTSEventType {
    CALLEE_ACK_AGREE,
    CALLEE_ACK_REJECT,
    CALLEE_ONLINE_CLIENT_ACK_AGREE,
    CALLEE_ONLINE_CLIENT_ACK_REJECT,
    PEER_HANG_UP,
    CONTROL_NOTIFICATION,
    NOTIFY_ACCOUNT_ID_MAPPING
}
