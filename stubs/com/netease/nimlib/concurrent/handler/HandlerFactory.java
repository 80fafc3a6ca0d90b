// Stand-in for the NetEase IM SDK (nimlib): hands out handlers on the context's main looper.
package com.netease.nimlib.concurrent.handler;

import android.content.Context;
import android.os.Handler;

public final class HandlerFactory {
    public static Handler newHandler(Context context) {
        return new Handler(context.getMainLooper());
    }
}
