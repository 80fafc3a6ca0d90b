/*
 * An audience member in link-mic, holding account, meeting uid, display name, avatar, chat type
 * and mic state. MicHelper reads the account, name, meeting uid and chat type to build
 * invitations, room messages and the room extension.
 */
package com.netease.chatroom.demo.model;

import com.netease.chatroom.demo.constant.MicStateEnum;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;

/**
 * 申请连麦的观众
 */
public class InteractionMember {
    private String account;
    private String meetingUid;
    private String name;
    private String avatar;
    /**
     * May be null; MicHelper then falls back to video.
     */
    private AVChatType avChatType;
    /**
     * Every member starts at NONE until setMicStateEnum moves it on.
     */
    private MicStateEnum micStateEnum = MicStateEnum.NONE;

    public InteractionMember(String account, String meetingUid, String name, String avatar, AVChatType avChatType) {
        this.account = account;
        this.meetingUid = meetingUid;
        this.name = name;
        this.avatar = avatar;
        this.avChatType = avChatType;
    }

    public String getAccount() {
        return account;
    }

    public String getMeetingUid() {
        return meetingUid;
    }

    /**
     * meetingUid and avChatType have setters, so they can be filled in after construction.
     */
    public void setMeetingUid(String meetingUid) {
        this.meetingUid = meetingUid;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public AVChatType getAvChatType() {
        return avChatType;
    }

    public void setAvChatType(AVChatType avChatType) {
        this.avChatType = avChatType;
    }

    public MicStateEnum getMicStateEnum() {
        return micStateEnum;
    }

    public void setMicStateEnum(MicStateEnum micStateEnum) {
        this.micStateEnum = micStateEnum;
    }

    @Override
    public String toString() {
        // The avatar is left out of this text.
        return "InteractionMember{account=" + account + ", meetingUid=" + meetingUid + ", name=" + name
                + ", avChatType=" + avChatType + ", micState=" + micStateEnum + "}";
    }
}
