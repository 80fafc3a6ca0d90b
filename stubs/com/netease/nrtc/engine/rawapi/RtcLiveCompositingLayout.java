// Stand-in for the NetEase RTC engine interface (com.netease.nrtc.engine.rawapi), written from
// AVChatLiveCompositingLayout: the layout of the bypass live stream (mode and its extra JSON).
package com.netease.nrtc.engine.rawapi;

public class RtcLiveCompositingLayout {
    protected int mode;
    protected String extraInfo;

    public RtcLiveCompositingLayout(int mode, String extraInfo) {
        this.mode = mode;
        this.extraInfo = extraInfo;
    }

    public RtcLiveCompositingLayout(int mode) {
        this(mode, null);
    }

    public RtcLiveCompositingLayout() {
        this(0, null);
    }
}
