// Stand-in for the NetEase IM SDK (nimlib): the chat session open on screen. The stand-in UIKit's chat screen does
// not report it, so no session counts as open.
package com.netease.nimlib;

public final class SessionState {
    public static String getActiveSessionId() {
        return null;
    }
}
