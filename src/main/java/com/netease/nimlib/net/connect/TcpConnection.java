/*
 * Drives one NIO channel through a doubly linked handler chain held between fixed head and tail
 * nodes. connect runs on the executor: it configures the channel, lets the callback install
 * handlers, then asks the handler nearest the tail to connect. If that connect finishes at once,
 * read interest is enabled; otherwise the future is parked in pendingConnect and a timeout timer
 * is scheduled. completePending, disconnect or the timer later settles the parked future. Writes
 * are queued on the executor and start at the tail, while inbound data, inactive and closed events
 * start at the handler after head.
 */
package com.netease.nimlib.net.connect;

import android.os.SystemClock;
import android.util.SparseArray;

import com.netease.nimlib.net.nio.core.ConnectHandler;
import com.netease.nimlib.net.nio.core.DataHandler;
import com.netease.nimlib.net.nio.core.Pipeline;
import com.netease.nimlib.net.nio.core.TaskExecutor;
import com.netease.nimlib.net.nio.util.TaskUtils;

import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;

public final class TcpConnection {
    /**
     * Non-null only between a connect that did not finish at once and its completion, timeout or
     * disconnect; a second connect in that window fails with AlreadyConnectingException.
     */
    private ConnectFuture pendingConnect;
    private NioChannel channel;
    private TaskExecutor executor;
    private HeadHandler head;
    private TailHandler tail;
    private ConnectTimer connectTimer;

    /**
     * Carries one write onto the executor; the finally block drops its references after the single
     * run.
     */
    private final class WriteTask implements Runnable {
        private InboundHandler handler;
        private Object message;
        private ConnectFuture callback;

        public WriteTask(InboundHandler handler, Object message, ConnectFuture callback) {
            this.handler = handler;
            this.message = message;
            this.callback = callback;
        }

        @Override // java.lang.Runnable
        public final void run() {
            try {
                InboundHandler inboundHandler = this.handler;
                Object obj = this.message;
                ConnectFuture connectFuture = this.callback;
                // A write on an inactive channel fails its future with a closed-channel exception
                // instead of reaching any handler.
                if (!TcpConnection.this.channel.getState().isActive()) {
                    connectFuture.setFailure(TaskUtils.createClosedException(TcpConnection.this.channel));
                    return;
                }
                ConnectHandler connectHandler = inboundHandler.getConnectHandler();
                if (connectHandler != null) {
                    connectHandler.write(obj, connectFuture);
                }
            } finally {
                this.handler = null;
                this.message = null;
                this.callback = null;
            }
        }
    }

    public TcpConnection(NioChannel ch, TaskExecutor ex) {
        this.channel = ch;
        this.executor = ex;
        this.head = new HeadHandler(this);
        this.tail = new TailHandler(this);
        this.head.next = this.tail;
        this.tail.prev = this.head;
    }

    public final NioChannel getChannel() {
        return this.channel;
    }

    public final void addHandler(Pipeline handler) {
        // The new node is linked just before tail, so handlers sit in the order they were added:
        // adding A then B gives head, A, B, tail.
        InboundHandler pipelineHandler = new PipelineHandler(this, handler);
        handler.add(pipelineHandler);
        pipelineHandler.next = this.tail;
        pipelineHandler.prev = this.tail.prev;
        this.tail.prev.next = pipelineHandler;
        this.tail.prev = pipelineHandler;
    }

    public final ConnectFuture connect(final String host, final int port, final SparseArray<Object> options, final ConnectCallback callback, final long timeout) {
        final ConnectFuture future = new ConnectFuture(this.channel);
        this.executor.execute(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                // The check runs on the executor thread, which is also where pendingConnect is set
                // below.
                if (TcpConnection.this.pendingConnect != null) {
                    future.setFailure(new AlreadyConnectingException("Already in connection progress"));
                    return;
                }
                try {
                    TcpConnection.this.channel.configure(options);
                    // The callback runs before the connect attempt so it can add handlers with
                    // addHandler; if it or configure throws, the channel is closed and the future
                    // fails.
                    callback.onConnect(TcpConnection.this);
                } catch (Throwable cause) {
                    TcpConnection.this.channel.close();
                    future.setFailure(cause);
                    return;
                }
                InetSocketAddress inetSocketAddress = new InetSocketAddress(host, port);
                // The connect is attempted by the handler nearest the tail, that is the one added
                // last.
                InboundHandler prev = TcpConnection.this.tail.getPrevHandler();
                if (prev != null) {
                    try {
                        // A true return means the socket connected immediately, so there is
                        // nothing to time out.
                        if (((ConnectHandler) prev.getInner()).connect(inetSocketAddress)) {
                            TcpConnection.this.enableReadInterest();
                            future.setSuccess();
                            return;
                        }
                        TcpConnection.this.pendingConnect = future;
                        // An older timer is cancelled so only the newest connect can time out.
                        if (TcpConnection.this.connectTimer != null) {
                            TcpConnection.this.connectTimer.cancel();
                        }
                        // The deadline is absolute on the elapsed-realtime clock: a timeout of
                        // 10000 started at 5000 fires at 15000.
                        TcpConnection.this.connectTimer = new ConnectTimer(SystemClock.elapsedRealtime() + timeout) {
                            @Override
                            protected final void onTimeout() {
                                // The future is taken and cleared first, so a later
                                // completePending finds nothing and the future fails only once, on
                                // the executor.
                                final ConnectFuture connectFuture = TcpConnection.this.pendingConnect;
                                TcpConnection.this.pendingConnect = null;
                                if (connectFuture != null) {
                                    TcpConnection.this.executor.execute(new Runnable() {
                                        @Override // java.lang.Runnable
                                        public final void run() {
                                            connectFuture.setFailure(new SocketTimeoutException("Timeout connecting " + TcpConnection.this.channel));
                                        }
                                    });
                                }
                            }
                        };
                        TcpConnection.this.executor.schedule(TcpConnection.this.connectTimer);
                    } catch (Exception e) {
                        future.setFailure(e);
                    }
                }
            }
        });
        return future;
    }

    public final void disconnect() {
        try {
            // Closing the state settles any parked connect as a success with a null cause; if that
            // throws, the parked future fails with the error instead.
            this.channel.getState().close();
            completePending(null);
            if (this.channel.getState().isActive()) {
                enableReadInterest();
            }
        } catch (Throwable cause) {
            completePending(cause);
        } finally {
            if (this.connectTimer != null) {
                this.connectTimer.cancel();
                this.connectTimer = null;
            }
            // Whatever happens, the timer and the parked future are both cleared, so a stale
            // timeout cannot fire after disconnect.
            this.pendingConnect = null;
        }
    }

    public final void notifyActive() {
        // onActive always runs on the executor thread, directly when already there and otherwise
        // through a posted task.
        if (this.executor.isCurrentThread()) {
            this.tail.findConnectHandler().onActive(new ConnectFuture(this.channel));
        } else {
            TaskUtils.execute(this.executor, new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    TcpConnection.this.tail.findConnectHandler().onActive(new ConnectFuture(TcpConnection.this.channel));
                }
            });
        }
    }

    public final void fireException(Throwable cause) {
        this.head.fireException(cause);
    }

    public final ConnectFuture write(Object obj) {
        ConnectFuture connectFuture = new ConnectFuture(this.channel);
        // Outbound writes start from tail, so the handler added last sees them first.
        WriteTask writeTask = new WriteTask(this.tail, obj, connectFuture);
        TaskUtils.execute(this.executor, writeTask);
        return connectFuture;
    }

    public final TaskExecutor getExecutor() {
        return this.executor;
    }

    final void fireDataRead(ByteBuffer byteBuffer) {
        // Inbound events go to the first handler after head, which is the one added earliest, and
        // its inner object is cast to DataHandler.
        InboundHandler inboundHandler = this.head.getNext();
        if (inboundHandler != null) {
            ((DataHandler) inboundHandler.getInner()).dataRead(byteBuffer);
        }
    }

    final void fireInactive() {
        InboundHandler inboundHandler = this.head.getNext();
        if (inboundHandler != null) {
            ((DataHandler) inboundHandler.getInner()).inactive();
        }
    }

    final void fireChannelClosed() {
        InboundHandler inboundHandler = this.head.getNext();
        if (inboundHandler != null) {
            ((DataHandler) inboundHandler.getInner()).channelClosed();
        }
        if (this.connectTimer != null) {
            this.connectTimer.cancel();
            this.connectTimer = null;
        }
    }

    final void completePending(Throwable cause) {
        // Take-and-clear means each parked future is completed at most once, whichever path
        // reaches it first.
        ConnectFuture connectFuture = this.pendingConnect;
        this.pendingConnect = null;
        if (connectFuture != null) {
            if (cause != null) {
                connectFuture.setFailure(cause);
            } else {
                connectFuture.setSuccess();
            }
        }
    }

    private void enableReadInterest() {
        try {
            SelectionKey selectionKey = this.channel.getSelectionKey();
            if (!selectionKey.isValid()) {
                return;
            }
            // Other interest bits are kept: ops of 8 (OP_CONNECT) become 9. An invalid key is left
            // untouched; any exception is passed to head on the executor and the channel is
            // closed.
            int interestOps = selectionKey.interestOps();
            // 1 is SelectionKey.OP_READ
            if ((interestOps & 1) == 0) {
                selectionKey.interestOps(interestOps | 1);
            }
        } catch (Exception ex) {
            this.executor.execute(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    TcpConnection.this.head.fireException(ex);
                }
            });
            this.channel.close();
        }
    }
}
