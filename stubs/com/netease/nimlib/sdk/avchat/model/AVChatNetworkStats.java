// Stand-in for the NetEase AVChat SDK (com.netease.nimlib.sdk.avchat.model): network figures of a member.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatNetworkStats {
    public int rtt;
    public int audioLostRate;
    public int videoLostRate;
}
