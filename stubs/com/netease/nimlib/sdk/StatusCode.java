// Stand-in for the NetEase IM SDK (nimlib): login states. There is no IM server here, so nothing logs in (or is
// kicked out).
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN, LOGINED, KICKOUT, KICK_BY_OTHER_CLIENT;

    /** Whether the SDK gives up logging in again (kicked out). */
    public boolean wontAutoLogin() {
        return this == KICKOUT || this == KICK_BY_OTHER_CLIENT;
    }
}
