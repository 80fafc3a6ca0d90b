// Stand-in for the NetEase RTC engine's network probe result (com.netease.nrtc.engine.rawapi), written from
// NetDetector: the fields it fills; NetDetectHelper uploads it as JSON.
package com.netease.nrtc.engine.rawapi;

import org.json.JSONException;
import org.json.JSONObject;

public class RtcNetDetectResult {
    public String uuid;
    public String ip;
    public String proxyIp;
    public int taskType;
    public String netType;
    public String mccmnc;
    public long timestamp;
    public String osType;
    public int loss;
    public int rttMax;
    public int rttMin;
    public int rttAvg;
    public int rttMdev;
    public String detailInfo;

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("uuid", uuid);
            json.put("ip", ip);
            json.put("proxyIp", proxyIp);
            json.put("taskType", taskType);
            json.put("netType", netType);
            json.put("mccmnc", mccmnc);
            json.put("timestamp", timestamp);
            json.put("osType", osType);
            json.put("loss", loss);
            json.put("rttMax", rttMax);
            json.put("rttMin", rttMin);
            json.put("rttAvg", rttAvg);
            json.put("rttMdev", rttMdev);
            json.put("detailInfo", detailInfo);
        } catch (JSONException e) {
            // the names are fixed and the values plain, so put does not fail
        }
        return json.toString();
    }
}
