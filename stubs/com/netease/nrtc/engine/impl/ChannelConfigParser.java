// Stand-in for the NetEase RTC SDK's channel info parser (com.netease.nrtc.engine.impl), written from NRtcImpl:
// reads the channel server's JSON answer {code, msg, cid, turnaddrs, proxyaddrs, reproxyaddrs,
// record} (the address arrays as
// NetDetector reads them) into the engine's RtcConfig.
package com.netease.nrtc.engine.impl;

import com.netease.nrtc.engine.rawapi.RtcConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelConfigParser {
    private final int code;
    private final String message;
    private final boolean recordAllowed;
    private final RtcConfig config = new RtcConfig();

    public ChannelConfigParser(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        code = object.optInt("code");
        message = object.optString("msg");
        recordAllowed = object.optBoolean("record");
        config.channel = object.optLong("cid");
        JSONArray turn = object.optJSONArray("turnaddrs");
        config.turn = turn == null ? null : turn.toString();
        JSONArray proxy = object.optJSONArray("proxyaddrs");
        config.proxy = proxy == null ? null : proxy.toString();
        JSONArray reproxy = object.optJSONArray("reproxyaddrs");
        config.reproxy = reproxy == null ? null : reproxy.toString();
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isRecordAllowed() {
        return recordAllowed;
    }

    public RtcConfig getConfig() {
        return config;
    }
}
