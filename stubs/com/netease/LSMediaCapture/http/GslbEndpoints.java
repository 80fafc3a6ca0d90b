// Stand-in for the streaming SDK's server addresses (com.netease.LSMediaCapture.http.GslbEndpoints), written from
// its callers: every scheduling, stats, speed-test, heartbeat and log address is a path on the backend
// stand-in's address (BaseApi.BASE_URL), never the SDK's own hosts.
package com.netease.LSMediaCapture.http;

import android.content.Context;

import com.sysarel.library.net.BaseApi;

public final class GslbEndpoints {
    public static String PRIMARY_URL;
    public static String BACKUP_URL;
    public static String STATS_LOG_URL;
    public static String STATS_LOG_BACKUP_URL;
    public static String SPEED_TEST_URL;
    public static String SPEED_TEST_BACKUP_URL;
    public static String heartbeatUrl;
    public static String closeHeartbeatUrl;
    public static String logUrl;

    static {
        init(null);
    }

    /** 按当前的 BaseApi.BASE_URL 重新取地址 */
    public static void init(Context context) {
        String base = BaseApi.BASE_URL;
        PRIMARY_URL = base + "lsmedia/gslb";
        BACKUP_URL = base + "lsmedia/gslb";
        STATS_LOG_URL = base + "lsmedia/stats";
        STATS_LOG_BACKUP_URL = base + "lsmedia/stats";
        SPEED_TEST_URL = base + "lsmedia/speedtest";
        SPEED_TEST_BACKUP_URL = base + "lsmedia/speedtest";
        heartbeatUrl = base + "lsmedia/heartbeat";
        closeHeartbeatUrl = base + "lsmedia/heartbeat/close";
        logUrl = base + "lsmedia/log";
    }
}
