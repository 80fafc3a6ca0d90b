/*
 * Handles the GSLB HTTP reply for GslbManager. An error on the primary endpoint retries once on
 * the backup. An error there wakes the waiting request. A reply is checked in a fixed order: room
 * servers with a token first, then a direct push URL or provider hint, then an RTMP list that is
 * either probed or copied into the caller's results.
 */
package com.netease.LSMediaCapture.Proxy;

import com.netease.LSMediaCapture.http.HttpRequest;
import com.netease.LSMediaCapture.lsLogUtil;
import com.netease.LSMediaCapture.util.string.StringUtil;

import org.json.JSONArray;
import org.json.JSONObject;

final class GslbRequestCallback implements HttpRequest.HttpResponseListener {
    final GslbManager owner;
    final String gslbHost;
    final String sourceUrl;
    final String requestBody;

    GslbRequestCallback(GslbManager owner, String gslbHost, String sourceUrl, String requestBody) {
        this.owner = owner;
        this.gslbHost = gslbHost;
        this.sourceUrl = sourceUrl;
        this.requestBody = requestBody;
    }

    @Override
    public final void onError(String error) {
        lsLogUtil.instance().e("GslbManager", "gslb request error: " + error);
        // Only the primary URL falls back, so a failure on the backup ends the retries.
        if (gslbHost.equals(GslbManager.primaryUrl)) {
            lsLogUtil.instance().e("GslbManager", "connect: " + GslbManager.primaryUrl + " error so reConnect: " + GslbManager.backupUrl);
            owner.postRequest(sourceUrl, GslbManager.backupUrl, requestBody);
            return;
        }
        synchronized (owner.lock) {
            lsLogUtil.instance().i("GslbManager", "gslb onHttpError notify");
            // done stays unset here, so the waiting request logs a timeout even though it woke
            // early.
            owner.outParam.available = false;
            owner.lock.notify();
        }
    }

    @Override
    public final void onResponse(String response) {
        lsLogUtil.instance().i("GslbManager", "gslb response: " + response);
        try {
            JSONObject json = new JSONObject(response);
            String pushToken = json.optString("token");
            JSONArray roomServers = json.optJSONArray("roomservers");
            JSONArray rtmpServers = json.optJSONArray("rtmpservers");
            JSONObject sdkParasRet = json.optJSONObject("sdkParasRet");
            // The QoS settings are parsed before branching and may be null; they apply whichever
            // path wins.
            owner.outParam.qosConfig = GslbJsonUtil.parseSdkParams(sdkParasRet);
            // A token together with room servers chooses the room-server path, starting at the
            // current roomIndex, and the RTMP list is then ignored.
            if (!StringUtil.isEmpty(pushToken) && roomServers != null) {
                owner.roomServers = roomServers;
                owner.testRoomServer(owner.roomServers.optString(owner.roomIndex), pushToken);
                return;
            }
            // Without an RTMP list there is nothing to probe. A pushUrl replaces the source URL;
            // otherwise cdnType CNC or dnion only sets the provider, and the source URL stays.
            if (rtmpServers == null) {
                owner.outParam.available = false;
                String pushUrl = json.optString("pushUrl");
                if (StringUtil.isEmpty(pushUrl)) {
                    String cdnType = json.optString("cdnType");
                    if ("CNC".equals(cdnType)) {
                        owner.outParam.cdnType = GslbOutParam.CND_TYPE.WANGSU;
                        owner.outParam.sourceType = GslbOutParam.SourceType.ws;
                    } else if ("dnion".equals(cdnType)) {
                        owner.outParam.cdnType = GslbOutParam.CND_TYPE.DILIAN;
                        owner.outParam.sourceType = GslbOutParam.SourceType.dnlive;
                    }
                } else {
                    owner.outParam.url = pushUrl;
                    owner.outParam.cdnType = GslbOutParam.CND_TYPE.SERVER_AUTO;
                }
                synchronized (owner.lock) {
                    lsLogUtil.instance().i("GslbManager", "gslb onHttpComplete notify");
                    owner.done.set(true);
                    owner.lock.notify();
                }
            } else if (owner.results == null) {
                owner.testRtmpUrls(rtmpServers);
            } else {
                // Each RTMP entry becomes its own GslbOutParam sharing the QoS config. Plain CNC
                // and dnion entries are flagged unresolved, while the _resolved variants are not;
                // for example, dnion_resolved gives DILIAN with unresolved false.
                int i = 0;
                int len = rtmpServers.length();
                for (; i < len; i++) {
                    JSONObject obj = rtmpServers.optJSONObject(i);
                    String url = obj.optString("url");
                    String cdnType = obj.optString("type");
                    String region = obj.optString("region");
                    GslbOutParam out = new GslbOutParam();
                    out.url = url;
                    out.qosConfig = owner.outParam.qosConfig;
                    out.region = region;
                    if (cdnType.equals("CNC")) {
                        out.cdnType = GslbOutParam.CND_TYPE.WANGSU;
                        out.unresolved = true;
                    } else if (cdnType.equals("dnion")) {
                        out.cdnType = GslbOutParam.CND_TYPE.DILIAN;
                        out.unresolved = true;
                    } else if (cdnType.equals("netease")) {
                        out.cdnType = GslbOutParam.CND_TYPE.NETEASE;
                        out.sourceType = GslbOutParam.SourceType.netease;
                    } else if (cdnType.equals("CNC_resolved")) {
                        out.cdnType = GslbOutParam.CND_TYPE.WANGSU;
                    } else if (cdnType.equals("dnion_resolved")) {
                        out.cdnType = GslbOutParam.CND_TYPE.DILIAN;
                    }
                    owner.results.add(out);
                }
                synchronized (owner.lock) {
                    owner.done.set(true);
                    owner.lock.notify();
                }
            }
        } catch (Exception e) {
            // A malformed reply still settles the lookup, so the caller does not wait for the full
            // timeout.
            lsLogUtil.instance().e("GslbManager", "parse gslb error: " + e.toString());
            synchronized (owner.lock) {
                lsLogUtil.instance().i("GslbManager", "gslb onHttpComplete notify");
                owner.done.set(true);
                owner.lock.notify();
            }
        }
    }
}
