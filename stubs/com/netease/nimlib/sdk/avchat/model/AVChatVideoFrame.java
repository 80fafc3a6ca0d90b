// Stand-in for the NetEase AVChat SDK (com.netease.nimlib.sdk.avchat.model), written from LiveActivity's frame
// filter: one captured frame (format 1 = I420, else NV21).
package com.netease.nimlib.sdk.avchat.model;

public class AVChatVideoFrame {
    public byte[] data;
    public byte[] dataMirror;
    public int dataLen;
    public int format;
    public int width;
    public int height;
    public int rotation;
    public boolean dualInput;
}
