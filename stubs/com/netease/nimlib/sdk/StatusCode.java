// Stand-in for the NetEase IM SDK (nimlib): login states. There is no IM server here, so nothing logs in (or is
// kicked out).
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN, LOGINED, KICKOUT, KICK_BY_OTHER_CLIENT
}
