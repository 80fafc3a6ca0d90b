// Stand-in for the NetEase RTC engine interface (com.netease.nrtc.engine.rawapi), written from AVChatParameters:
// a named, typed parameter key. Each key made is registered with RtcParameters.
package com.netease.nrtc.engine.rawapi;

import java.io.Serializable;

public class RtcKey<T> implements Serializable {
    private final String name;
    private final Class<T> type;

    public RtcKey(String name, Class<T> type) {
        this.name = name;
        this.type = type;
        RtcParameters.register(name, type);
    }

    public String getName() {
        return name;
    }

    public Class<T> getType() {
        return type;
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof RtcKey && ((RtcKey<?>) obj).name.equals(name);
    }

    @Override
    public String toString() {
        return name;
    }
}
