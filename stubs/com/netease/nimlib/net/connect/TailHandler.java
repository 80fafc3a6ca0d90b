// Stand-in for the NetEase IM SDK (nimlib), NIO network core: the tail of the handler chain. Data and close events
// that no pipeline takes end here and are dropped; towards the socket it finds the nearest connect handler.
package com.netease.nimlib.net.connect;

import com.netease.nimlib.net.nio.core.ConnectHandler;
import com.netease.nimlib.net.nio.core.DataHandler;

import java.nio.ByteBuffer;

final class TailHandler extends InboundHandler implements DataHandler {
    TailHandler(TcpConnection connection) {
        super(connection);
    }

    @Override
    public Object getInner() {
        return this;
    }

    /** Never null: the head is a connect handler. */
    ConnectHandler findConnectHandler() {
        return getConnectHandler();
    }

    @Override
    public void dataRead(ByteBuffer buffer) {
    }

    @Override
    public void inactive() {
    }

    @Override
    public void channelClosed() {
    }
}
