// Stand-in for the NetEase player SDK's log listener (neliveplayer, not served by any registry),
// written from its callers in the first commit.
package com.netease.neliveplayer.proxy.log.listener;

import com.netease.neliveplayer.sdk.NELivePlayer;

public class LogListenerDispatcher {
    public static NELivePlayer.OnLogListener listener;

    public static void setLogListener(NELivePlayer.OnLogListener l) {
        listener = l;
    }
}
