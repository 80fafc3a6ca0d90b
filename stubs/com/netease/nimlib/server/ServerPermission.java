// Stand-in for the NetEase IM SDK (nimlib): whether the IM server allowed the push process to end itself. There is no IM server here: never.
package com.netease.nimlib.server;

public final class ServerPermission {
    private static final ServerPermission INSTANCE = new ServerPermission();

    public static ServerPermission getInstance() {
        return INSTANCE;
    }

    public boolean isGranted() {
        return false;
    }
}
