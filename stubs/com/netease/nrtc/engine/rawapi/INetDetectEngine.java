// Stand-in for the NetEase RTC engine's network probe (com.netease.nrtc.engine.rawapi), written from NRtcImpl and
// NetDetectHelper. Probing the media servers needs the native network transport, which is not here: every probe
// is answered on the main thread with code -1 (no answer, as NetDetector reports an unanswered probe) and a
// result that carries only the probe's uuid.
package com.netease.nrtc.engine.rawapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.yunxin.base.trace.Trace;

import java.util.Set;
import java.util.UUID;

public abstract class INetDetectEngine {
    private static final String TAG = "INetDetectEngine";
    private static volatile String customServer;

    public static void setCustomNetDetectServer(String url) {
        customServer = url;
    }

    // probes the given TCP/UDP addresses of a call's servers
    public static String startNetDetect(Context context, String logDir, IRtcNetDetectHandler handler,
                                        Set<String> tcpAddrs, Set<String> tcpAddrs2, Set<Integer> udpPorts,
                                        int flag, int type) {
        Trace.i(TAG, "net detect type " + type + ": " + tcpAddrs + " " + tcpAddrs2 + " " + udpPorts);
        return answer(handler);
    }

    // asks the net detect server for addresses and probes them
    public static String startNetDetect(Context context, String appKey, String logDir, int netType, int callType,
                                        IRtcNetDetectHandler handler) {
        Trace.i(TAG, "net detect " + netType + "/" + callType + " at " + (customServer == null ? "default server" : customServer));
        return answer(handler);
    }

    private static String answer(final IRtcNetDetectHandler handler) {
        final String uuid = UUID.randomUUID().toString();
        if (handler != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                RtcNetDetectResult result = new RtcNetDetectResult();
                result.uuid = uuid;
                handler.onDetectResult(-1, result);
            });
        }
        return uuid;
    }
}
