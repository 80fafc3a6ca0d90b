// Stand-in for the NetEase AVChat SDK (com.netease.nimlib.sdk.avchat): the result of a network probe.
package com.netease.nimlib.sdk.avchat;

public interface AVChatNetDetectCallback {
    void onDetectResult(String id, int code, int loss, int rttMax, int rttMin, int rttAvg, int mdev, String detailInfo);
}
