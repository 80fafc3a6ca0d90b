// Stand-in for the NetEase AVChat SDK (com.netease.nimlib.sdk.avchat.model): a proxy for the RTC link.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatNetworkProxy {
    public String scheme;
    public String host;
    public int port;
    public String userName;
    public String userPassword;
}
