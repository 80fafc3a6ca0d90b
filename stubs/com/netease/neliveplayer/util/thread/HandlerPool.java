// Stand-in for the NetEase player SDK's shared handler threads (neliveplayer, not served by any registry),
// written from its callers in the first commit.
package com.netease.neliveplayer.util.thread;

import android.os.Handler;

import com.netease.neliveplayer.util.handler.HandlerFactory;

import java.util.HashMap;
import java.util.Map;

public class HandlerPool {
    private static final HandlerPool INSTANCE = new HandlerPool();
    private final Map<String, Handler> handlers = new HashMap<>();

    public static HandlerPool getInstance() {
        return INSTANCE;
    }

    public synchronized Handler getHandler(String name) {
        Handler handler = handlers.get(name);
        if (handler == null) {
            handler = HandlerFactory.getInstance().createHandler(name);
            handlers.put(name, handler);
        }
        return handler;
    }
}
