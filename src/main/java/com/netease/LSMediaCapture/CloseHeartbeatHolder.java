package com.netease.LSMediaCapture;

public final class CloseHeartbeatHolder {
    private final String message = "lsSendCloseHeartbeat";
}
