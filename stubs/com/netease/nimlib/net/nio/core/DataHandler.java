// Stand-in for the NetEase IM SDK (nimlib), NIO network core: what the first pipeline of a chain hears from the socket.
package com.netease.nimlib.net.nio.core;

import java.nio.ByteBuffer;

public interface DataHandler {
    void dataRead(ByteBuffer buffer);

    void inactive();

    void channelClosed();
}
