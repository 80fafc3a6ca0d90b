// Stand-in for the NetEase real-time session SDK (sdk.rts): the tunnels of a session.
package com.netease.nimlib.sdk.rts.constant;

public enum RTSTunnelType {
    AUDIO, DATA
}
