// Stand-in for the NetEase RTC SDK's worker threads (com.netease.nrtc.utility), written from NRtcImpl: one
// background thread for the SDK's server requests.
package com.netease.nrtc.utility;

import android.os.Handler;
import android.os.HandlerThread;

public final class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();

    private Handler requestThread;

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public synchronized Handler getRequestThread() {
        if (requestThread == null) {
            HandlerThread thread = new HandlerThread("nrtc-request");
            thread.start();
            requestThread = new Handler(thread.getLooper());
        }
        return requestThread;
    }
}
