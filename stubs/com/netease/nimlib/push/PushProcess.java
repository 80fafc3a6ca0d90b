// Stand-in for the NetEase IM SDK (nimlib): the SDK's push process. Here it is the app's own process.
package com.netease.nimlib.push;

import android.content.Context;
import android.os.Process;

public final class PushProcess {
    public static void killSelf(Context context) {
        Process.killProcess(Process.myPid());
    }
}
