// Stand-in for the NetEase RTC SDK's raw video frame (com.netease.nrtc.sdk.common), written from NimAVChatManager's
// frame filter: the fields it copies to and from the app's frame.
package com.netease.nrtc.sdk.common;

public class VideoFrame {
    public byte[] data;
    public byte[] dataMirror;
    public int dataLen;
    public int format;
    public int width;
    public int height;
    public int rotation;
    public boolean dualInput;
}
