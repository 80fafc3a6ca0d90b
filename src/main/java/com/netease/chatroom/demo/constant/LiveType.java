/*
 * Live broadcast kinds keyed by int, with NOT_ONLINE as the fallback.
 */
package com.netease.chatroom.demo.constant;

/**
 * 直播类型
 */
public enum LiveType {
    NOT_ONLINE(-1),
    AUDIO_TYPE(1),
    VIDEO_TYPE(2);

    private final int value;

    LiveType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Unmatched values fall back, so both -1 and 0 give NOT_ONLINE.
     */
    public static LiveType typeOfValue(int value) {
        for (LiveType e : values()) {
            if (e.value == value) return e;
        }
        return NOT_ONLINE;
    }
}
