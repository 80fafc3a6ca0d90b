// Stand-in for the NetEase IM SDK (nimlib): lets an action run at most once per interval.
package com.netease.nimlib.util;

import android.os.SystemClock;

public class RateLimiter {
    private final long intervalMillis;
    private long lastDone = -1;

    public RateLimiter(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public synchronized boolean isReady() {
        return lastDone < 0 || SystemClock.elapsedRealtime() - lastDone >= intervalMillis;
    }

    public synchronized void markDone() {
        lastDone = SystemClock.elapsedRealtime();
    }
}
