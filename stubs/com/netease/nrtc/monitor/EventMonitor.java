// Stand-in for the NetEase RTC SDK's usage event monitor (com.netease.nrtc.monitor), written from NetDetector:
// the events go to NetEase's statistics server, which is not here, so they are only logged.
package com.netease.nrtc.monitor;

import android.util.Log;

public final class EventMonitor {
    public static final int NET_DETECT = 1;

    public static void onEvent(int event) {
        Log.d("EventMonitor", "event " + event);
    }
}
