// Stand-in for the NetEase IM SDK (nimlib), NIO network core: a one-shot connect timeout that the TaskExecutor runs
// at an absolute deadline on SystemClock.elapsedRealtime().
package com.netease.nimlib.net.connect;

public abstract class ConnectTimer implements Runnable {
    private final long deadline;
    private volatile boolean cancelled;

    public ConnectTimer(long deadline) {
        this.deadline = deadline;
    }

    protected abstract void onTimeout();

    public final void cancel() {
        cancelled = true;
    }

    public final long getDeadline() {
        return deadline;
    }

    /** Run by the executor at the deadline; a cancelled timer does nothing. */
    @Override
    public final void run() {
        if (!cancelled) {
            onTimeout();
        }
    }
}
