// Stand-in for the NetEase AVChat SDK (com.netease.nimlib.sdk.avchat): the answer of a room-server request
// (e.g. setAsMainArea).
package com.netease.nimlib.sdk.avchat;

public interface AVChatRoomServerCallback {
    void onResult(int code, String msg);
}
