// Stand-in for the NetEase RTC SDK's store of server-sent config (com.netease.nrtc.config), written from
// AudioFileDecoder and AudioDeviceParameters: with no RTC server no config arrives, so the store holds no value
// and each read answers its default.
package com.netease.nrtc.config;

import java.util.Collections;
import java.util.List;

public final class ConfigStore {
    public static boolean contains(String key) {
        return false;
    }

    public static boolean hasList(String key) {
        return false;
    }

    public static List<String> getList(String key) {
        return Collections.emptyList();
    }

    public static <T> T get(String key, T defaultValue) {
        return defaultValue;
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return defaultValue;
    }

    public static int getInt(String key, int defaultValue) {
        return defaultValue;
    }

    public static float getFloat(String key, float defaultValue) {
        return defaultValue;
    }
}
