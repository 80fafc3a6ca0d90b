/*
 * Collects session metadata and posts JSON statistics logs over HTTP. configure stores the device,
 * session, network and push details, and putCommonFields later writes them into each payload.
 * sendConnectStatsLog and sendSpeedCalcLog each start a new thread running ConnectStatsTask or
 * UploadStatsTask, which build their payloads and call postLogToCurrent or postLog. postLog
 * reports failures through onSendFinished to the listener. currentUrl is shared state: after the
 * primary endpoint throws, later connect reports go to the backup.
 */
package com.netease.LSMediaCapture;

import android.os.Build;

import com.netease.LSMediaCapture.Proxy.GslbOutParam;
import com.netease.LSMediaCapture.http.GslbEndpoints;
import com.netease.LSMediaCapture.http.SpeedCalcThread;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class StatsLogger {
    private final String logTag = "lsStaticsLog";
    String deviceId;
    private String sdkVersion;
    String sessionId;
    private String pushUrl;
    private String isp;
    private String network;
    /**
     * Sent as source_endpoint_ip. While it is null, org.json's put drops the key instead of
     * writing a null.
     */
    public String sourceEndpointIp;
    /**
     * Receives send notifications; while it is null, onSendFinished does nothing.
     */
    MediaCaptureImpl listener;
    boolean pending;
    boolean enabled;
    private final int timeoutMs = 10000;
    private final String primaryUrl = GslbEndpoints.STATS_LOG_URL;
    private final String backupUrl = GslbEndpoints.STATS_LOG_BACKUP_URL;
    final String speedTestUrl = GslbEndpoints.SPEED_TEST_URL;
    private final String speedTestBackupUrl = GslbEndpoints.SPEED_TEST_BACKUP_URL;
    /**
     * Starts as primaryUrl and switches to backupUrl after a primary request throws. It is private
     * and written only in the constructor and the catch block below, so it stays on the backup for
     * the rest of this instance's life.
     */
    private String currentUrl;
    int retryLimit;
    int reportLimit;
    GslbOutParam.SourceType cdnType;
    boolean isQos;
    boolean reportEnabled;

    public StatsLogger() {
        this.currentUrl = this.primaryUrl;
        this.retryLimit = 10;
        this.reportLimit = 10;
        this.cdnType = GslbOutParam.SourceType.unknown;
        this.isQos = false;
        this.reportEnabled = true;
    }

    /**
     * Must run before any send, because putCommonFields reads these values. org.json drops null
     * strings from payloads, except sdk_version, which becomes "null-and".
     */
    public final void configure(String sdkVer, String pushUrlVal, String ispVal, String deviceIdVal, String networkVal, String sessId, boolean isEnabled) {
        this.sdkVersion = sdkVer;
        this.pushUrl = pushUrlVal;
        this.isp = ispVal;
        this.deviceId = deviceIdVal;
        this.sessionId = sessId;
        this.network = networkVal;
        this.pending = false;
        this.enabled = isEnabled;
    }

    /**
     * Writes the shared fields into a task's payload, overwriting any keys with the same names.
     * create_time is the moment of sending, unlike the event time that a task adds itself.
     */
    final void putCommonFields(JSONObject payload) throws JSONException {
        payload.put("create_time", Long.toString(System.currentTimeMillis()));
        payload.put("device_id", this.deviceId);
        payload.put("isp", this.isp);
        payload.put("manufacturer", Build.MODEL);
        payload.put("network", this.network);
        payload.put("platform", "Android" + "-" + Build.VERSION.RELEASE);
        payload.put("push_url", this.pushUrl);
        payload.put("sdk_version", this.sdkVersion + "-and");
        payload.put("session_id", this.sessionId);
        payload.put("is_qos", this.isQos ? "true" : "false");
        // cdnType defaults to unknown, so this sends "unknown" until another value is set.
        payload.put("cdn_type", this.cdnType.name());
        payload.put("source_endpoint_ip", this.sourceEndpointIp);
    }

    /**
     * Posts the body as JSON with 10 s connect and read timeouts. It returns the response text
     * only when this request gets HTTP 200. Any other status returns null and reports failure
     * without a retry; only an exception leads to the backup handling in the catch block.
     */
    final String postLog(String endpoint, String body) {
        String resp = null;
        HttpURLConnection conn = null;
        try {
            lsLogUtil.instance().i(this.logTag, "send Stats log : " + endpoint);
            // org.json's toString writes each / as \/; this turns them back so that URLs such as
            // push_url arrive unescaped.
            body = body.replace("\\/", "/");
            URL url = new URL(endpoint);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            conn.setConnectTimeout(this.timeoutMs);
            conn.setReadTimeout(this.timeoutMs);
            OutputStream outstr = conn.getOutputStream();
            try {
                outstr.write(body.getBytes());
            } finally {
                outstr.close();
            }
            if (conn.getResponseCode() == 200) {
                InputStream istr = conn.getInputStream();
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] tmp = new byte[1024];
                int n;
                try {
                    // Reads the response in 1 KB chunks until the end of the stream.
                    while ((n = istr.read(tmp)) != -1) {
                        buf.write(tmp, 0, n);
                    }
                    resp = buf.toString();
                    buf.close();
                } finally {
                    istr.close();
                }
            } else {
                this.onSendFinished(false);
            }
        } catch (Exception e) {
            // Retry once on the backup endpoint; the retry's response is not returned
            if (endpoint.equals(this.primaryUrl)) {
                lsLogUtil.instance().e(this.logTag, "send Stats log failed: " + this.primaryUrl + " so reConnect: " + this.backupUrl, e);
                // Switching currentUrl here sends later postLogToCurrent calls straight to the
                // backup.
                this.currentUrl = this.backupUrl;
                this.postLog(this.currentUrl, body);
            } else if (endpoint.equals(this.speedTestUrl)) {
                lsLogUtil.instance().e(this.logTag, "send speedTest log failed: " + this.speedTestUrl + " so reConnect: " + this.speedTestBackupUrl, e);
                // Speed-test failures retry on their own backup without changing currentUrl.
                this.postLog(this.speedTestBackupUrl, body);
            } else {
                // A backup request that throws lands here, as long as its URL differs from
                // primaryUrl and speedTestUrl, so the retry chain stops after one step.
                this.onSendFinished(false);
            }
        } finally {
            // Runs after any retry has finished and closes this request's own connection.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return resp;
    }

    /**
     * Used by ConnectStatsTask and follows the primary-to-backup switch.
     */
    final String postLogToCurrent(String body) {
        return this.postLog(this.currentUrl, body);
    }

    public final void sendSpeedCalcLog(List<SpeedCalcThread.SpeedResult> resultList) {
        lsLogUtil.instance().i(this.logTag, "sendSpeedCalcLog deviceID: " + this.deviceId + " sessionID: " + this.sessionId);
        // Copies the list so that later adds or removes on the caller's list do not reach the
        // upload thread.
        List<SpeedCalcThread.SpeedResult> list = new ArrayList();
        for (SpeedCalcThread.SpeedResult entry : resultList) {
            list.add(entry);
        }
        // Each call starts a fresh thread, and nothing limits how many uploads run at once.
        new Thread(new UploadStatsTask(this, list)).start();
    }

    public final void sendConnectStatsLog(boolean isConnect, long timeMs, double latitude, double longitude) {
        lsLogUtil.instance().i(this.logTag, "sendRTMPConnectStatsLog deviceID: " + this.deviceId + " sessionID: " + this.sessionId + " connectStats: " + isConnect + " latitude: " + latitude + " longitude: " + longitude);
        new Thread(new ConnectStatsTask(this, isConnect, timeMs, latitude, longitude)).start();
    }

    /**
     * Joins the items with ", ", so {"a","b","c"} gives "a, b, c" and {"a"} gives "a". items must
     * not be empty: an empty array makes items[items.length - 1] throw
     * ArrayIndexOutOfBoundsException.
     */
    static String formatArray(String[] items) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < items.length - 1; i++) {
            builder.append(items[i]);
            builder.append(", ");
        }
        builder.append(items[items.length - 1]);
        return builder.toString();
    }

    /**
     * Same format and same non-empty rule as formatArray(String[]).
     */
    static String formatArray(int[] items) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < items.length - 1; i++) {
            builder.append(items[i]);
            builder.append(", ");
        }
        builder.append(items[items.length - 1]);
        return builder.toString();
    }

    /**
     * Same format and same non-empty rule as formatArray(String[]).
     */
    static String formatArray(long[] items) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < items.length - 1; i++) {
            builder.append(items[i]);
            builder.append(", ");
        }
        builder.append(items[items.length - 1]);
        return builder.toString();
    }

    /**
     * Reports only when a listener is set, sending message 22 on success and 23 on failure through
     * MediaCaptureImpl.sendMessage.
     */
    final void onSendFinished(boolean success) {
        MediaCaptureImpl notifier = this.listener;
        if (notifier == null) {
            return;
        }
        if (success) {
            MediaCaptureImpl.sendMessage(22, "Send Statics Log Finished");
        } else {
            MediaCaptureImpl.sendMessage(23, "Send Statics Log Error");
        }
    }

    // Short CDN name used in the speed test report.
    static String cdnTypeName(SpeedCalcThread.CDNType type) {
        // Any type not matched below, including null, maps to "unknown". UploadStatsTask treats
        // "netease" as the gslb method.
        if (type == SpeedCalcThread.CDNType.CDN_TYPE_WANGSU) {
            return "ws";
        }
        if (type == SpeedCalcThread.CDNType.CDN_TYPE_DILIAN) {
            return "dnlive";
        }
        if (type == SpeedCalcThread.CDNType.CDN_TYPE_SRS) {
            return "netease";
        }
        return "unknown";
    }
}
