// Stand-in for the NetEase IM SDK (nimlib), NIO network core: a handler added to a TcpConnection; it is handed its
// node of the chain, through which it reaches its neighbours.
package com.netease.nimlib.net.nio.core;

import com.netease.nimlib.net.connect.InboundHandler;

public interface Pipeline {
    void add(InboundHandler handler);
}
