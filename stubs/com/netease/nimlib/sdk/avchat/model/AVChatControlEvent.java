// Stand-in for the NetEase AVChat SDK (com.netease.nimlib.sdk.avchat.model): a control command from the peer
// (mute, unmute, busy...).
package com.netease.nimlib.sdk.avchat.model;


public class AVChatControlEvent extends AVChatCommonEvent {
    private final byte controlCommand;

    public AVChatControlEvent(AVChatData data, byte controlCommand) {
        super(null, data);
        this.controlCommand = controlCommand;
    }

    public byte getControlCommand() {
        return controlCommand;
    }
}
