// Stand-in for the NetEase IM SDK (nimlib), NIO network core: helpers for work on the executor thread.
package com.netease.nimlib.net.nio.util;

import com.netease.nimlib.net.connect.NioChannel;
import com.netease.nimlib.net.nio.core.TaskExecutor;

import java.io.IOException;

public final class TaskUtils {
    /** Queued behind the executor's earlier tasks, also from its own thread, so writes keep their order. */
    public static void execute(TaskExecutor executor, Runnable task) {
        executor.execute(task);
    }

    /** The failure of work on a closed channel. */
    public static IOException createClosedException(NioChannel channel) {
        return new IOException("Channel closed: " + channel);
    }
}
