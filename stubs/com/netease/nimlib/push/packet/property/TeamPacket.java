// Stand-in for the NetEase IM SDK (nimlib): a team's properties as the IM server sends them, number tag to string
// value, in the order they came.
package com.netease.nimlib.push.packet.property;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeamPacket {
    /** The tags in the order they were put. */
    public final List<Integer> keys = new ArrayList<>();
    private final Map<Integer, String> values = new HashMap<>();

    public void put(int key, String value) {
        if (!values.containsKey(key)) {
            keys.add(key);
        }
        values.put(key, value);
    }

    public int keyAt(int index) {
        return keys.get(index);
    }

    public String valueAt(int index) {
        return values.get(keys.get(index));
    }

    public boolean has(int key) {
        return values.containsKey(key);
    }

    public String getString(int key) {
        return values.get(key);
    }

    /** 0 when the tag is absent. */
    public int getInt(int key) {
        return has(key) ? Integer.parseInt(values.get(key)) : 0;
    }

    /** 0 when the tag is absent. */
    public long getLong(int key) {
        return has(key) ? Long.parseLong(values.get(key)) : 0;
    }
}
