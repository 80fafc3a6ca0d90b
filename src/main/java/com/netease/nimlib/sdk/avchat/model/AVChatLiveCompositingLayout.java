/*
 * A deprecated layout for relayed live streaming that adds no state of its own: each constructor
 * hands its arguments to RtcLiveCompositingLayout, and the accessors read and write the mode and
 * extraInfo fields inherited from that parent directly.
 */
package com.netease.nimlib.sdk.avchat.model;

import android.text.TextUtils;

import com.netease.nrtc.engine.rawapi.RtcLiveCompositingLayout;

/**
 * 旁路推流画面的排版结构。
 */
@Deprecated
public class AVChatLiveCompositingLayout extends RtcLiveCompositingLayout {
    /**
     * AVChatLiveCompositingLayout 模式定义
     */
    @Deprecated
    public interface Mode {
        /**
         * 右侧浮窗
         */
        int LAYOUT_FLOATING_RIGHT_VERTICAL = 0;
        /**
         * 左侧浮窗
         */
        int LAYOUT_FLOATING_LEFT_VERTICAL = 1;
        /**
         * 拼接画面
         */
        int LAYOUT_SPLIT_SCREEN = 2;
        /**
         * 等比缩放填充
         */
        int LAYOUT_SPLIT_SCREEN_SCALING = 3;
        /**
         * 增强版
         */
        int LAYOUT_ENHANCE = 4;
        /**
         * 纯音频
         */
        int LAYOUT_ONLY_AUDIO = 5;
    }

    public AVChatLiveCompositingLayout(int mode, String extraInfo) {
        super(mode, extraInfo);
    }

    public AVChatLiveCompositingLayout(int mode) {
        super(mode);
    }

    public AVChatLiveCompositingLayout() {
        super();
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    @Override
    public String toString() {
        // The extra info text is never printed: an empty or null string shows as "null" and any
        // other value as the word "layout", so logs keep the mode but not the layout contents.
        return "mode:" + mode
                + ", extra:" + (TextUtils.isEmpty(extraInfo) ? "null" : "layout");
    }
}
