// Stand-in for the NetEase IM SDK (nimlib): login states. There is no IM server here, so nothing logs in.
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN, LOGINED;

    /** Whether the SDK gives up logging in again (kicked out, forbidden: no such state happens here). */
    public boolean wontAutoLogin() {
        return false;
    }
}
