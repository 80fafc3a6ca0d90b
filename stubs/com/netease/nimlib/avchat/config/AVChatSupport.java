// Stand-in for the NetEase IM SDK (nimlib.avchat.config): whether this device can run AVChat. The plain RTC engine
// needs nothing of the device, so it always can.
package com.netease.nimlib.avchat.config;

public final class AVChatSupport {
    public static boolean isSupported() {
        return true;
    }
}
