/*
 * Commands for PK custom notifications between anchors, keyed by int, with INVALID as the
 * fallback.
 */
package com.netease.chatroom.demo.constant;

/**
 * 主播之间 PK 自定义通知的命令（command 字段）；16 分数同步、17 结束 PK 由调用方直接发送
 */
public enum PushMicNotificationType {
    INVALID(-1),
    TRY_INVITE_ANCHOR(1),
    TRY_ROOM_PUSH_INVITE_ANCHOR(2),
    REPLY_INVITATION(3),
    INVITE_ANCHOR(4),
    AGREE_INVITATION(5),
    REJECT_INVITATION(6),
    CANCEL_INTERACT(7),
    ININTER_ACTIONS(8),
    EXITED(9);

    private final int value;

    PushMicNotificationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Linear search. Codes outside 1 to 9, such as 16, 17 or MicHelper's 20 and 21, all map to
     * INVALID, so those commands have to be matched on the raw int.
     */
    public static PushMicNotificationType typeOfValue(int value) {
        for (PushMicNotificationType e : values()) {
            if (e.value == value) return e;
        }
        return INVALID;
    }
}
