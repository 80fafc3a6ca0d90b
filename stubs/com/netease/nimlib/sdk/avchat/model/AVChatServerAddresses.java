// Stand-in for the NetEase AVChat SDK (com.netease.nimlib.sdk.avchat.model): the RTC servers an app may name.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatServerAddresses {
    public String roomServer;
    public String statisticsServer;
    public String functionServer;
    public String netDetectServer;
    public String compatServer;
    public String nosLbsServer;
    public String nosDefaultUploadSever;
    public String nosTokenServer;
    public String reLoginConfigServer;
}
