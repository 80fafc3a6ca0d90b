// Stand-in for the NetEase IM SDK (nimlib), NIO network core: one thread that waits on a java.nio Selector and runs,
// in turn, what its sockets report, the queued tasks and the due connect timers.
package com.netease.nimlib.net.nio.core;

import android.os.SystemClock;

import com.netease.nimlib.log.Logger;
import com.netease.nimlib.net.connect.ConnectTimer;

import java.io.IOException;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Comparator;
import java.util.Iterator;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class TaskExecutor {
    private static final String TAG = "TaskExecutor";

    private final Selector selector;
    private final Thread thread;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    // Touched on the executor thread only.
    private final PriorityQueue<ConnectTimer> timers = new PriorityQueue<>(11, new Comparator<ConnectTimer>() {
        @Override
        public int compare(ConnectTimer a, ConnectTimer b) {
            return Long.compare(a.getDeadline(), b.getDeadline());
        }
    });

    public TaskExecutor(String name) throws IOException {
        selector = Selector.open();
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                loop();
            }
        }, name);
        thread.setDaemon(true);
        thread.start();
    }

    public void execute(Runnable task) {
        tasks.add(task);
        selector.wakeup();
    }

    public boolean isCurrentThread() {
        return Thread.currentThread() == thread;
    }

    public void schedule(final ConnectTimer timer) {
        execute(new Runnable() {
            @Override
            public void run() {
                timers.add(timer);
            }
        });
    }

    /** Call on the executor thread; onReady runs there whenever the selector reports the channel. */
    public SelectionKey register(SelectableChannel channel, int ops, Runnable onReady) throws ClosedChannelException {
        return channel.register(selector, ops, onReady);
    }

    private void loop() {
        while (true) {
            try {
                ConnectTimer next = timers.peek();
                // 0 waits until woken; a due timer still waits 1 ms.
                long wait = next == null ? 0 : Math.max(1, next.getDeadline() - SystemClock.elapsedRealtime());
                if (tasks.isEmpty()) {
                    selector.select(wait);
                } else {
                    selector.selectNow();
                }
            } catch (IOException e) {
                Logger.error(TAG, "selector failed, " + thread.getName() + " stops: " + e);
                return;
            }
            Iterator<SelectionKey> keys = selector.selectedKeys().iterator();
            while (keys.hasNext()) {
                SelectionKey key = keys.next();
                keys.remove();
                if (key.isValid()) {
                    run((Runnable) key.attachment());
                }
            }
            Runnable task;
            while ((task = tasks.poll()) != null) {
                run(task);
            }
            while (!timers.isEmpty() && timers.peek().getDeadline() <= SystemClock.elapsedRealtime()) {
                run(timers.poll());
            }
        }
    }

    private static void run(Runnable task) {
        try {
            task.run();
        } catch (Throwable t) {
            Logger.error(TAG, "task failed: " + t);
        }
    }
}
