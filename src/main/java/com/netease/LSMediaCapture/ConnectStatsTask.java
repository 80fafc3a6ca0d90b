/*
 * Builds one connect-status report as JSON and posts it to StatsLogger's current endpoint.
 * StatsLogger.sendConnectStatsLog runs it on a new thread. The task adds its own fields, then
 * putCommonFields adds the shared device and session fields before the post.
 */
package com.netease.LSMediaCapture;

import org.json.JSONException;
import org.json.JSONObject;

final class ConnectStatsTask implements Runnable {
  final StatsLogger owner;
  final boolean connected;
  final long timestamp;
  final double latitude;
  final double longitude;

  ConnectStatsTask(StatsLogger l, boolean c, long t, double lat, double lon) {
    this.owner = l;
    this.connected = c;
    this.timestamp = t;
    this.latitude = lat;
    this.longitude = lon;
  }

  @Override
  public final void run() {
    JSONObject payload = new JSONObject();
    try {
      lsLogUtil.instance().i("lsStaticsLog", "start send ConnectStats log  connectStats :" + connected);
      payload.put("print_time", Long.toString(timestamp));
      // 1 means connected and 2 means not connected.
      payload.put("connectStats", connected ? 1 : 2);
      payload.put("userAddress", "");
      // org.json rejects NaN or infinite doubles with a JSONException, so such coordinates send
      // nothing and take the failure path below.
      payload.put("userLatitude", latitude);
      payload.put("userLongitude", longitude);
      owner.putCommonFields(payload);
      // Posts to currentUrl, which becomes the backup endpoint once any primary request has
      // thrown.
      owner.postLogToCurrent(payload.toString());
      lsLogUtil.instance().i("lsStaticsLog", "send ConnectStats log finished");
    } catch (JSONException e) {
      owner.onSendFinished(false);
      lsLogUtil.instance().e("lsStaticsLog", "send ConnectStats log failed", e);
    }
  }
}
