/*
 * Maps integer call-type codes to the audio, video or unknown constants, and unmatched codes such
 * as 0 or 3 resolve to UNKNOWN.
 */
package com.netease.nimlib.sdk.avchat.constant;

public enum AVChatType {
    UNKNOWN(-1),
    AUDIO(1),
    VIDEO(2);

    private int value;

    AVChatType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    public static AVChatType typeOfValue(int value) {
        for (AVChatType state : values()) if (state.getValue() == value) return state;
        return UNKNOWN;
    }
}
