// Stand-in for the NetEase player SDK's network type monitor (neliveplayer, not served by any registry),
// written from its callers in the first commit.
package com.netease.neliveplayer.proxy.net;

import android.content.Context;

public class NetTypeMapper {
    public static final class Holder {
        public static final NetTypeMapper INSTANCE = new NetTypeMapper();
    }

    public Context context;
    public String dir;
    public boolean monitoring;

    public void init(Context context, String dir) {
        this.context = context.getApplicationContext();
        this.dir = dir;
    }

    public void startMonitor() {
        monitoring = true;
    }
}
