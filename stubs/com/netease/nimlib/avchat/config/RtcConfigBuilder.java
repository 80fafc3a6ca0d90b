// Stand-in for the NetEase IM SDK (nimlib.avchat.config): builds the RTC engine's channel config from what the NIM
// server gave for the chat (channel name, sound, and a JSON link config with turn/proxy/reproxy addresses and
// whether server recording is allowed). The in-process server gives no link config, so recording stays off.
package com.netease.nimlib.avchat.config;

import com.netease.nrtc.engine.rawapi.RtcConfig;

import org.json.JSONException;
import org.json.JSONObject;

public final class RtcConfigBuilder {
    private String channelName;
    private String soundName;
    private String turn;
    private String proxy;
    private String reproxy;
    private boolean recordEnabled;

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setSoundName(String soundName) {
        this.soundName = soundName;
    }

    /** Reads a link config the server sent; a config that is not JSON changes nothing. */
    public void parse(String config) {
        if (config == null) return;
        try {
            JSONObject o = new JSONObject(config);
            turn = o.optString("turn", turn);
            proxy = o.optString("proxy", proxy);
            reproxy = o.optString("reproxy", reproxy);
            recordEnabled = o.optBoolean("record", recordEnabled);
        } catch (JSONException e) {
            // not a config
        }
    }

    public boolean isRecordEnabled() {
        return recordEnabled;
    }

    public RtcConfig build() {
        RtcConfig config = new RtcConfig();
        config.turn = turn;
        config.proxy = proxy;
        config.reproxy = reproxy;
        return config;
    }
}
