// Stand-in for the NetEase RTC engine interface (com.netease.nrtc.engine.rawapi), written from AVChatParameters:
// the raw parameter map the engine reads. The plain engine stand-in accepts every key it knows at any time
// (written and applied at run time); a key is known once an RtcKey of that name has been made.
package com.netease.nrtc.engine.rawapi;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class RtcParameters {
    private static final Map<String, Class<?>> KEYS = new HashMap<>();
    // the SDK's own usage note (NimAVChatManager.recordFeatureStatistics: action, "none")
    private static final RtcKey<android.util.Pair> KEY_SDK_FEATURE_STATISTICS = new RtcKey<>("key_sdk_feature_statistics", android.util.Pair.class);

    private final Map<String, Object> values = new LinkedHashMap<>();
    private final Set<String> requestKeys = new HashSet<>();

    static synchronized void register(String name, Class<?> type) {
        KEYS.put(name, type);
    }

    public static synchronized Class<?> getKeyType(String name) {
        Class<?> type = KEYS.get(name);
        if (type == null) throw new IllegalArgumentException("unknown parameter: " + name);
        return type;
    }

    public static synchronized boolean writeSupported(String name) {
        return KEYS.containsKey(name);
    }

    public static synchronized boolean runtimeSupported(String name) {
        return KEYS.containsKey(name);
    }

    public synchronized void clear() {
        values.clear();
        requestKeys.clear();
    }

    public synchronized Set<String> keys() {
        return new HashSet<>(values.keySet());
    }

    public synchronized void setObject(String key, Object value) {
        values.put(key, value);
    }

    public synchronized Object getObject(String key) {
        return values.get(key);
    }

    public void setBoolean(String key, boolean value) {
        setObject(key, value);
    }

    public void setInteger(String key, int value) {
        setObject(key, value);
    }

    public void setString(String key, String value) {
        setObject(key, value);
    }

    public boolean getBoolean(String key) {
        return (Boolean) getObject(key);
    }

    public String getString(String key) {
        return (String) getObject(key);
    }

    public synchronized boolean containsKey(String key) {
        return values.containsKey(key);
    }

    public synchronized void removeParameters(String key) {
        values.remove(key);
    }

    public synchronized void setRequestKeys(Set<String> keys) {
        requestKeys.addAll(keys);
    }

    public synchronized void setRequestKey(String key) {
        requestKeys.add(key);
    }

    // the keys asked for (read by the plain engine's getParameters)
    synchronized Set<String> requestKeys() {
        return new HashSet<>(requestKeys);
    }
}
