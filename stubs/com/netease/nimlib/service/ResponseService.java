// Stand-in for the NetEase IM SDK (nimlib): wakes the UI process through a service. Here the UI and push run in one process, so there is nothing to wake.
package com.netease.nimlib.service;

import android.content.Context;

public final class ResponseService {
    public static void awake(Context context) {
    }
}
