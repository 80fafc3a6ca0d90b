/*
 * Wraps a string-keyed map of statistic values and turns it into a JSONObject on demand.
 */
package com.netease.nrtc.stats;

import com.netease.yunxin.base.utils.Checker;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RTCStats {
    private final Map<String, Object> values;

    /**
     * Keeps the given map object itself after calling Checker.checkNotNull, so later changes to
     * that map appear in toJSONObject().
     */
    public RTCStats(Map<String, Object> values) {
        Checker.checkNotNull(values);
        this.values = values;
    }

    public RTCStats()
    {
        this(new HashMap<String, Object>());
    }

    /**
     * Copies each map entry into a new JSONObject under its key; any JSONException from put passes
     * up to the caller.
     */
    public JSONObject toJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        Iterator iterator = this.values.entrySet().iterator();

        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            jsonObject.put((String)entry.getKey(), entry.getValue());
        }

        return jsonObject;
    }
    static RTCStats create(Map values) {
        RTCStats stats = new RTCStats(values);
        return stats;
    }
}
