// Stand-in for the NetEase real-time session SDK (sdk.rts): which side's wait for an answer timed out.
package com.netease.nimlib.sdk.rts.constant;

public enum RTSTimeOutEvent {
    OUTGOING_TIMEOUT, INCOMING_TIMEOUT
}
