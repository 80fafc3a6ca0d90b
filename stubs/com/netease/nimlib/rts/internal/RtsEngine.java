// Stand-in for the NetEase whiteboard/data transport engine (a native engine that connects a session's data
// tunnel to NetEase's transport server). Plain: nothing is connected. start() takes a config that names a server
// and reports the connection and its auth (200) on the main thread; no other member joins in this process, so
// sent data reaches no one and none arrives.
package com.netease.nimlib.rts.internal;

import android.content.Context;
import android.os.Handler;

public class RtsEngine {
    private final Handler handler;
    private RtsConnectionCallback callback;
    private RtsConfig config;

    private RtsEngine(Context context, RtsConnectionCallback callback) {
        this.handler = new Handler(context.getMainLooper());
        this.callback = callback;
    }

    public static RtsEngine create(Context context, RtsConnectionCallback callback, String logDir) {
        return new RtsEngine(context, callback);
    }

    public boolean start(RtsConfig config) {
        if (config == null || config.server == null || config.server.isEmpty()) {
            return false;
        }
        this.config = config;
        reportConnected();
        return true;
    }

    public boolean sendData(byte[] data, int length, long account) {
        return config != null && data != null && length <= data.length;
    }

    public void reconnect() {
        if (config != null) {
            reportConnected();
        }
    }

    public void disconnect() {
        config = null;
        handler.removeCallbacksAndMessages(null);
    }

    public void dispose() {
        disconnect();
        callback = null;
    }

    private void reportConnected() {
        handler.post(() -> {
            RtsConnectionCallback cb = callback;
            if (cb == null || config == null) return;
            cb.onConnected();
            cb.onAuthResult(200, null);
        });
    }
}
