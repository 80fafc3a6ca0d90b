// Stand-in for the NetEase AVChat SDK (com.netease.nimlib.sdk.avchat): the network probe's settings; only the
// probe server address is set (by NimAVChatManager.enableRtc) and kept here.
package com.netease.nimlib.sdk.avchat;

public final class AVChatNetDetector {
    private static String customNetDetectServer;

    public static void setCustomNetDetectServer(String server) {
        customNetDetectServer = server;
    }
}
