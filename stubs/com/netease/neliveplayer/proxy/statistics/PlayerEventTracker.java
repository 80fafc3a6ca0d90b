// Stand-in for the NetEase player SDK's statistics uploader (neliveplayer, not served by any registry),
// written from its callers in the first commit.
package com.netease.neliveplayer.proxy.statistics;

import com.netease.neliveplayer.PlayerStatsInfo;
import com.netease.neliveplayer.core.NEStatisticsInfo;
import com.netease.neliveplayer.proxy.gslb.GslbResponse;
import com.netease.neliveplayer.proxy.log.NELog;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class PlayerEventTracker {
    private String appKey;
    private GslbResponse gslb;
    private NEStatisticsInfo statistics;
    public int lastEvent;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void track(int event) {
        lastEvent = event;
    }

    public void trackGslb(GslbResponse response) {
        gslb = response;
    }

    public void trackStatistics(NEStatisticsInfo info) {
        statistics = info;
    }

    /** Sends the record to the configured statistics address, unless statistics are off. */
    public void trackReport(PlayerStatsInfo info) {
        final StatisticsConfig config = StatisticsHolder.config;
        if (config == null || config.disabled || config.url == null) return;
        final JSONObject body = new JSONObject();
        try {
            body.put("appKey", appKey).put("userId", config.userId).put("sessionId", info.sessionId)
                    .put("eventType", info.eventType).put("errorCode", info.errorCode)
                    .put("sdkVersion", info.sdkVersion).put("cdnType", info.cdnType)
                    .put("url", info.dataSourceUrl).put("actualUrl", info.actualUrl)
                    .put("gslbDuration", info.gslbDuration).put("totalDuration", info.totalDuration)
                    .put("openDuration", info.openDuration).put("bufferCount", info.bufferCount);
        } catch (JSONException e) {
            return;
        }
        if (config.dataUploadListener != null && config.dataUploadListener.onDataUpload(body.toString(), null)) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(config.url).openConnection();
                    c.setRequestMethod("POST");
                    c.setDoOutput(true);
                    c.setRequestProperty("Content-Type", "application/json");
                    c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
                    NELog.debug("PlayerEventTracker", "report: " + c.getResponseCode());
                    c.disconnect();
                } catch (Exception e) {
                    NELog.warn("PlayerEventTracker", "report failed: " + e);
                }
            }
        }, "stats_report").start();
    }
}
