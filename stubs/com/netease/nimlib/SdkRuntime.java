// Stand-in for the NetEase IM SDK (nimlib): the SDK's runtime (options as NimCore holds them, process uptime), written from UiAwakener.
package com.netease.nimlib;

import android.os.Process;
import android.os.SystemClock;
import com.netease.nimlib.sdk.SDKOptions;

public final class SdkRuntime {
    public static SDKOptions getOptions() {
        return NimCore.getOptions();
    }

    /** Milliseconds since this process started. */
    public static long getProcessUptime() {
        return SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime();
    }
}
