// Stand-in for the NetEase IM SDK (nimlib), NIO network core: the outcome of a connect or write on a NioChannel.
// The first setSuccess/setFailure settles it; the caller reads it as a java.util.concurrent.Future.
package com.netease.nimlib.net.connect;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class ConnectFuture implements Future<Void> {
    private final NioChannel channel;
    private boolean done;
    private Throwable cause;

    public ConnectFuture(NioChannel channel) {
        this.channel = channel;
    }

    public synchronized void setSuccess() {
        settle(null);
    }

    public synchronized void setFailure(Throwable cause) {
        settle(cause);
    }

    private void settle(Throwable cause) {
        if (done) {
            return;
        }
        done = true;
        this.cause = cause;
        notifyAll();
    }

    /** Network work is not cancelled through its future. */
    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public synchronized boolean isDone() {
        return done;
    }

    @Override
    public synchronized Void get() throws InterruptedException, ExecutionException {
        while (!done) {
            wait();
        }
        return result();
    }

    @Override
    public synchronized Void get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        long end = System.nanoTime() + unit.toNanos(timeout);
        while (!done) {
            long left = end - System.nanoTime();
            if (left <= 0) {
                throw new TimeoutException();
            }
            TimeUnit.NANOSECONDS.timedWait(this, left);
        }
        return result();
    }

    private Void result() throws ExecutionException {
        if (cause != null) {
            throw new ExecutionException(cause);
        }
        return null;
    }

    @Override
    public String toString() {
        return "ConnectFuture(" + channel + ")";
    }
}
