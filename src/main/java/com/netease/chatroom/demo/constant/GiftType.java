/*
 * Gift kinds whose value indexes the GiftConstant arrays, with UNKNOWN as the fallback.
 */
package com.netease.chatroom.demo.constant;

/**
 * 礼物类型，value 是 GiftConstant 中的下标
 */
public enum GiftType {
    ROSE(0),
    CHOCOLATE(1),
    BEAR(2),
    ICECREAM(3),
    UNKNOWN(-1);

    private final int value;

    GiftType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Linear search over the constants: 2 gives BEAR, and any unmatched value such as 7 gives
     * UNKNOWN.
     */
    public static GiftType typeOfValue(int value) {
        for (GiftType e : values()) {
            if (e.value == value) return e;
        }
        return UNKNOWN;
    }
}
