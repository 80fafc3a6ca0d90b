// Stand-in for the NetEase real-time session SDK (sdk.rts): the observer of a session's audio and data tunnels.
package com.netease.nimlib.sdk.rts;

import com.netease.nimlib.sdk.rts.constant.RTSTunnelType;

public interface RTSChannelStateObserver {
    /** The tunnel's connect or auth result; extra is the engine's text (may be null). */
    void onConnectResult(String localSessionId, RTSTunnelType tunType, long channelId, int code, String extra);

    void onChannelEstablished(String localSessionId, RTSTunnelType tunType);

    void onUserJoin(String localSessionId, RTSTunnelType tunType, String account);

    void onUserLeave(String localSessionId, RTSTunnelType tunType, String account, int event);

    void onDisconnectServer(String localSessionId, RTSTunnelType tunType);

    void onError(String localSessionId, RTSTunnelType tunType, int code);

    void onNetworkStatusChange(String localSessionId, RTSTunnelType tunType, int value);
}
