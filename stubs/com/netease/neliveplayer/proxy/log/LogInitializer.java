// Stand-in for the NetEase player SDK's log setup (neliveplayer, not served by any registry),
// written from its callers in the first commit.
package com.netease.neliveplayer.proxy.log;

import android.content.Context;

public class LogInitializer {
    public static final class Holder {
        public static final LogInitializer INSTANCE = new LogInitializer();
    }

    public Context context;
    public LogConfig config;
}
