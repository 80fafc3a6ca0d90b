// Stand-in for the NetEase real-time session SDK: what the data-tunnel engine (RtsEngine) reports.
package com.netease.nimlib.rts.internal;

public interface RtsConnectionCallback {
    void onConnected();

    void onConnectError(int errorCode);

    void onAuthResult(int code, String extra);

    void onUserJoin(long accountId);

    void onUserLeave(long accountId, int event);

    void onDisconnectServer();

    void onReceiveData(byte[] data, int length, long account);
}
