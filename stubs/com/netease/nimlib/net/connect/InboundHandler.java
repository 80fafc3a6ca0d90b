// Stand-in for the NetEase IM SDK (nimlib), NIO network core: a node of TcpConnection's handler chain
// (head, the added pipelines in order, tail).
package com.netease.nimlib.net.connect;

import com.netease.nimlib.net.nio.core.ConnectHandler;

public abstract class InboundHandler {
    InboundHandler next;
    InboundHandler prev;
    final TcpConnection connection;

    InboundHandler(TcpConnection connection) {
        this.connection = connection;
    }

    /** What this node holds: the added pipeline, or the head or tail itself. */
    public abstract Object getInner();

    public InboundHandler getNext() {
        return next;
    }

    public InboundHandler getPrevHandler() {
        return prev;
    }

    /** The nearest connect handler towards the head, this node not counted; null when there is none. */
    public ConnectHandler getConnectHandler() {
        for (InboundHandler handler = prev; handler != null; handler = handler.prev) {
            if (handler.getInner() instanceof ConnectHandler) {
                return (ConnectHandler) handler.getInner();
            }
        }
        return null;
    }
}
