// Stand-in for the NetEase real-time session SDK: the store of open sessions, keyed by local session id. No part
// here puts a session in it, so there is nothing to remove.
package com.netease.nimlib.rts;

public class SessionParams {
    public void removeSession(String localSessionId) {
    }
}
