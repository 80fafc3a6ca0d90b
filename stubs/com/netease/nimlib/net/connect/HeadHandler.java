// Stand-in for the NetEase IM SDK (nimlib), NIO network core: the head of the handler chain, the end that works the
// socket. It connects, writes and reads, and reports connect, data, errors and the close to the TcpConnection.
package com.netease.nimlib.net.connect;

import com.netease.nimlib.log.Logger;
import com.netease.nimlib.net.nio.core.ConnectHandler;
import com.netease.nimlib.net.nio.util.TaskUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.util.ArrayDeque;

final class HeadHandler extends InboundHandler implements ConnectHandler {
    private static final String TAG = "TcpConnection";
    private static final int READ_SIZE = 8192;

    // Writes not yet taken by the socket, and their futures, in order (executor thread only).
    private final ArrayDeque<ByteBuffer> pendingWrites = new ArrayDeque<>();
    private final ArrayDeque<ConnectFuture> pendingFutures = new ArrayDeque<>();

    HeadHandler(TcpConnection connection) {
        super(connection);
    }

    @Override
    public Object getInner() {
        return this;
    }

    @Override
    public boolean connect(InetSocketAddress address) throws IOException {
        return connection.getChannel().connect(address, connection.getExecutor(), this);
    }

    /** Takes a ByteBuffer or byte[]; what the socket does not take now goes when it is writable. */
    @Override
    public void write(Object message, ConnectFuture future) {
        ByteBuffer buffer;
        if (message instanceof ByteBuffer) {
            buffer = (ByteBuffer) message;
        } else if (message instanceof byte[]) {
            buffer = ByteBuffer.wrap((byte[]) message);
        } else {
            future.setFailure(new IllegalArgumentException("Cannot write " + message));
            return;
        }
        pendingWrites.add(buffer);
        pendingFutures.add(future);
        try {
            flush();
        } catch (IOException e) {
            fail(e);
        }
    }

    /** The socket is connected: nothing more to set up at this end. */
    @Override
    public void onActive(ConnectFuture future) {
        future.setSuccess();
    }

    /** The chain's handlers take no errors, so the error ends in the log. */
    void fireException(Throwable cause) {
        Logger.error(TAG, connection.getChannel() + ": " + cause);
    }

    /** What the selector reports for the socket (executor thread). */
    void onReady() {
        NioChannel channel = connection.getChannel();
        SelectionKey key = channel.getSelectionKey();
        try {
            if (key.isConnectable()) {
                channel.javaChannel().finishConnect();
                key.interestOps(SelectionKey.OP_READ);
                connection.completePending(null);
                connection.notifyActive();
                return;
            }
            if (key.isWritable()) {
                flush();
            }
            if (key.isValid() && key.isReadable()) {
                read();
            }
        } catch (IOException e) {
            // A connect that fails fails its future.
            connection.completePending(e);
            fail(e);
        }
    }

    /** Reported by the channel, from any thread; the handlers hear of it on the executor thread. */
    void channelClosed(final boolean wasActive) {
        TaskUtils.execute(connection.getExecutor(), new Runnable() {
            @Override
            public void run() {
                IOException closed = TaskUtils.createClosedException(connection.getChannel());
                while (!pendingFutures.isEmpty()) {
                    pendingFutures.poll().setFailure(closed);
                }
                pendingWrites.clear();
                if (wasActive) {
                    connection.fireInactive();
                }
                connection.fireChannelClosed();
            }
        });
    }

    private void read() throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(READ_SIZE);
        int read = connection.getChannel().javaChannel().read(buffer);
        if (read < 0) {
            // The peer closed its end.
            connection.getChannel().close();
        } else if (read > 0) {
            buffer.flip();
            connection.fireDataRead(buffer);
        }
    }

    private void flush() throws IOException {
        NioChannel channel = connection.getChannel();
        SelectionKey key = channel.getSelectionKey();
        while (!pendingWrites.isEmpty()) {
            ByteBuffer buffer = pendingWrites.peek();
            channel.javaChannel().write(buffer);
            if (buffer.hasRemaining()) {
                key.interestOps(key.interestOps() | SelectionKey.OP_WRITE);
                return;
            }
            pendingWrites.poll();
            pendingFutures.poll().setSuccess();
        }
        if (key.isValid()) {
            key.interestOps(key.interestOps() & ~SelectionKey.OP_WRITE);
        }
    }

    private void fail(IOException e) {
        connection.fireException(e);
        connection.getChannel().close();
    }
}
