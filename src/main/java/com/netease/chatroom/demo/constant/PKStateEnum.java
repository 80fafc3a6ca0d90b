/*
 * PK stages with int codes 0 to 6, each equal to the constant's ordinal.
 */
package com.netease.chatroom.demo.constant;

/**
 * PK 状态
 */
public enum PKStateEnum {
    NONE(0),
    ONLINE(1),
    WAITING(2),
    BE_INVITATION(3),
    INVITE_TIME_OUT(4),
    PKING(5),
    EXITED(6);

    private final int value;

    PKStateEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
