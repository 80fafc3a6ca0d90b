// Stand-in for the NetEase player SDK's handler threads (neliveplayer, not served by any registry),
// written from its callers in the first commit.
package com.netease.neliveplayer.util.handler;

import android.os.Handler;
import android.os.HandlerThread;

public class HandlerFactory {
    private static final HandlerFactory INSTANCE = new HandlerFactory();

    public static HandlerFactory getInstance() {
        return INSTANCE;
    }

    public Handler createHandler(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        return new Handler(thread.getLooper());
    }
}
