// Stand-in for the NetEase AVChat SDK (com.netease.nimlib.sdk.avchat): the network probe's settings; only the
// probe server address is set (by NimAVChatManager.enableRtc). The probe here answers without a server, so it is
// not kept.
package com.netease.nimlib.sdk.avchat;

public final class AVChatNetDetector {
    public static void setCustomNetDetectServer(String server) {
    }
}
