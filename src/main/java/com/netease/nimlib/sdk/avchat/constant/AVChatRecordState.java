/*
 * Maps integer record-state codes to the enum constants and back, and unknown codes fall back to
 * Success.
 */
package com.netease.nimlib.sdk.avchat.constant;

/**
 * 音视频录制相关类型定义。
 */
public enum AVChatRecordState {
    Success(0),         // 录制成功
    Missed(1),          // 呼叫未接通
    Rejected(2),        // 拒绝接听
    Canceled(3);        // 呼叫方取消

    private int value;

    AVChatRecordState(int value) {
        this.value = value;
    }

    /**
     * 获取状态值
     */
    public final int getValue() {
        return value;
    }

    /**
     * 状态值转状态
     */
    public static AVChatRecordState stateOfValue(int value) {
        for (AVChatRecordState state : values()) {
            if (state.getValue() == value) {
                return state;
            }
        }
        // Unmatched codes such as 7 or -1 return Success rather than null, so an unknown code
        // looks the same as code 0.
        return Success;
    }
}
