// Stand-in for the NetEase real-time session SDK: the store of open sessions, keyed by local session id.
package com.netease.nimlib.rts;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SessionParams {
    private final Map<String, RtsSession> sessions = new ConcurrentHashMap<>();

    public void removeSession(String localSessionId) {
        sessions.remove(localSessionId);
    }
}
