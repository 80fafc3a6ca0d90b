// Stand-in for the NetEase IM SDK (nimlib), NIO network core: called before the socket connects, so the caller
// can add its handlers to the connection.
package com.netease.nimlib.net.connect;

public interface ConnectCallback {
    void onConnect(TcpConnection connection);
}
