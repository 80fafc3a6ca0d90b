// Stand-in for the NetEase IM SDK (nimlib), NIO network core: the socket side of a handler chain, which connects and
// writes (the chain's head does it on the socket; an added pipeline may take it on the way).
package com.netease.nimlib.net.nio.core;

import com.netease.nimlib.net.connect.ConnectFuture;

import java.io.IOException;
import java.net.InetSocketAddress;

public interface ConnectHandler {
    /** True when the connect finished at once. */
    boolean connect(InetSocketAddress address) throws IOException;

    void write(Object message, ConnectFuture future);

    void onActive(ConnectFuture future);
}
