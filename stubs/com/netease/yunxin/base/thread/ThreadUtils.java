// Stand-in for the NetEase base library's thread helpers (com.netease.yunxin.base.thread), written from the nrtc copies.
package com.netease.yunxin.base.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class ThreadUtils {
    public static void checkIsOnUiThread() {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new IllegalStateException("Not on main thread!");
        }
    }

    // runs the task on the handler's thread: at once when already there, else posted
    public static void runOnThread(Handler handler, Runnable task) {
        if (handler.getLooper().getThread() == Thread.currentThread()) {
            task.run();
        } else {
            handler.post(task);
        }
    }

    public static boolean awaitUninterruptibly(CountDownLatch latch, long timeoutMs) {
        boolean interrupted = false;
        long end = System.currentTimeMillis() + timeoutMs;
        try {
            while (true) {
                try {
                    return latch.await(Math.max(0, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
        } finally {
            if (interrupted) Thread.currentThread().interrupt();
        }
    }

    public static void joinUninterruptibly(Thread thread, long timeoutMs) {
        boolean interrupted = false;
        long end = System.currentTimeMillis() + timeoutMs;
        try {
            long left;
            while ((left = end - System.currentTimeMillis()) > 0) {
                try {
                    thread.join(left);
                    return;
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
        } finally {
            if (interrupted) Thread.currentThread().interrupt();
        }
    }
}
