/*
 * Debug event carrying one tag string, fixed at construction and read through getTag.
 */
package com.netease.nrtc.debug;

/**
 * 发送端登记正在预览的 tag
 */
public class SenderRendererTagConfirmEvent extends NRtcDebugEvent {

    private final String tag;

    public SenderRendererTagConfirmEvent(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
