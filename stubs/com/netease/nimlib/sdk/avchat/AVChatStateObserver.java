// Stand-in for the NetEase AVChat SDK (com.netease.nimlib.sdk.avchat, newer API), written from LiveActivity's
// observer: the room and media events the app handles.
package com.netease.nimlib.sdk.avchat;

import com.netease.nimlib.sdk.avchat.model.AVChatNetworkStats;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;

public interface AVChatStateObserver {
    void onJoinedChannel(int code, String audioFile, String videoFile, int elapsed);

    void onUserJoined(String account);

    void onUserLeave(String account, int event);

    void onDisconnectServer(int code);

    void onTakeSnapshotResult(String account, boolean success, String file);

    boolean onVideoFrameFilter(AVChatVideoFrame frame, boolean maybeDualInput);

    void onDeviceEvent(int code, String desc);

    void onFirstVideoFrameRendered(String account);

    void onNetworkQuality(String account, int quality, AVChatNetworkStats stats);
}
