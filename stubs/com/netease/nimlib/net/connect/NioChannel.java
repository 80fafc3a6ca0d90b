// Stand-in for the NetEase IM SDK (nimlib), NIO network core: the connection's channel, a non-blocking
// java.nio SocketChannel. It dials only the address a caller hands to TcpConnection.connect.
package com.netease.nimlib.net.connect;

import android.util.SparseArray;

import com.netease.nimlib.log.Logger;
import com.netease.nimlib.net.nio.core.TaskExecutor;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketOptions;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;

public final class NioChannel {
    private final SocketChannel socket;
    private final State state = new State();
    private InetSocketAddress address;
    private SelectionKey selectionKey;
    private HeadHandler head;

    public NioChannel() throws IOException {
        socket = SocketChannel.open();
        socket.configureBlocking(false);
    }

    /** Socket options keyed by their java.net.SocketOptions ids; null means none. */
    public void configure(SparseArray<Object> options) throws IOException {
        if (options == null) {
            return;
        }
        Socket s = socket.socket();
        for (int i = 0; i < options.size(); i++) {
            Object value = options.valueAt(i);
            switch (options.keyAt(i)) {
                case SocketOptions.TCP_NODELAY:
                    s.setTcpNoDelay((Boolean) value);
                    break;
                case SocketOptions.SO_KEEPALIVE:
                    s.setKeepAlive((Boolean) value);
                    break;
                case SocketOptions.SO_SNDBUF:
                    s.setSendBufferSize((Integer) value);
                    break;
                case SocketOptions.SO_RCVBUF:
                    s.setReceiveBufferSize((Integer) value);
                    break;
                default:
                    throw new IllegalArgumentException("Unsupported socket option " + options.keyAt(i));
            }
        }
    }

    public State getState() {
        return state;
    }

    /** Null until a connect has registered the socket with the executor. */
    public SelectionKey getSelectionKey() {
        return selectionKey;
    }

    /** Closes like getState().close(), only logging a failure. */
    public void close() {
        try {
            state.close();
        } catch (IOException e) {
            Logger.warn("NioChannel", "close " + this + ": " + e);
        }
    }

    /**
     * Starts the connect and registers the socket with the executor's selector (on the executor's thread); the head
     * handles what the selector reports and hears of the close. True when the connect finished at once.
     */
    boolean connect(InetSocketAddress address, TaskExecutor executor, HeadHandler head) throws IOException {
        this.address = address;
        this.head = head;
        boolean connected = socket.connect(address);
        selectionKey = executor.register(socket, connected ? 0 : SelectionKey.OP_CONNECT, head::onReady);
        return connected;
    }

    SocketChannel javaChannel() {
        return socket;
    }

    @Override
    public String toString() {
        return "NioChannel(" + address + ")";
    }

    /** The socket's state: active while open and connected. */
    public final class State {
        public boolean isActive() {
            return socket.isOpen() && socket.isConnected();
        }

        /** Closes the socket, which cancels its key, and reports the close once. */
        public void close() throws IOException {
            boolean wasActive;
            synchronized (NioChannel.this) {
                if (!socket.isOpen()) {
                    return;
                }
                wasActive = isActive();
                socket.close();
            }
            if (head != null) {
                head.channelClosed(wasActive);
            }
        }
    }
}
