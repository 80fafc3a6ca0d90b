// Stand-in for the NetEase RTC engine's room server callback (com.netease.nrtc.engine.rawapi), written from
// NimAVChatManager: the answer to a room request such as setAsMainArea.
package com.netease.nrtc.engine.rawapi;

public interface IRtcRoomServerHandler {
    void onResult(int code, String message);
}
