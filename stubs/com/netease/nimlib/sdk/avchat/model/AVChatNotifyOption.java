// Stand-in for the NetEase AVChat SDK (com.netease.nimlib.sdk.avchat.model): the options of a call's notice.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatNotifyOption {
    public String extendMessage;
    public String pushSound;
    public boolean forceKeepCalling;
}
