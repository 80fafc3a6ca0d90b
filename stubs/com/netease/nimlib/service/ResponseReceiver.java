// Stand-in for the NetEase IM SDK (nimlib): wakes the UI process with a broadcast. Here the UI and push run in one process, so no broadcast is needed.
package com.netease.nimlib.service;

import android.content.Context;

public final class ResponseReceiver {
    public static void awake(Context context) {
    }
}
