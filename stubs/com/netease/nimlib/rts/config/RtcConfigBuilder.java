// Stand-in for the NetEase real-time session SDK: builds the audio engine's config from the channel settings the
// NIM server sends with a session (JSON; "record" = the server may record the session). The session fills in
// the channel fields itself.
package com.netease.nimlib.rts.config;

import com.netease.nrtc.engine.rawapi.RtcConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class RtcConfigBuilder {
    private boolean serverRecordEnabled;

    public void parse(String serverConfig) {
        serverRecordEnabled = false;
        if (serverConfig == null || serverConfig.isEmpty()) {
            return;
        }
        try {
            serverRecordEnabled = new JSONObject(serverConfig).optBoolean("record");
        } catch (JSONException e) {
            // settings that are not JSON allow nothing
        }
    }

    public RtcConfig build() {
        return new RtcConfig();
    }

    public boolean isServerRecordEnabled() {
        return serverRecordEnabled;
    }
}
