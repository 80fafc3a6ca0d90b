/*
 * Turns the copied speed-test results into one JSON upload report and posts it to the speed-test
 * endpoint. StatsLogger.sendSpeedCalcLog runs it on a new thread. Each result becomes one entry in
 * real_ipurl_list, and putCommonFields then adds the shared fields.
 */
package com.netease.LSMediaCapture;

import com.netease.LSMediaCapture.http.SpeedCalcThread;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class UploadStatsTask implements Runnable {
  final StatsLogger owner;
  final List results;

  UploadStatsTask(StatsLogger l, List r) {
    this.owner = l;
    this.results = r;
  }

  @Override
  public final void run() {
    JSONObject payload = new JSONObject();
    try {
      JSONObject probeList;
      payload.put("test_type", "upload");
      JSONArray urlList = new JSONArray();
      Iterator iterator = this.results.iterator();
      while (iterator.hasNext()) {
        SpeedCalcThread.SpeedResult item = (SpeedCalcThread.SpeedResult) iterator.next();
        // Entries resolved by DNS get the method "dns". The others get "gslb" when the CDN name is
        // "netease" and "ngb" for any other name.
        if (item.dnsResolve) {
          probeList = new JSONObject();
          probeList.put("url", item.url);
          probeList.put("method", "dns");
          probeList.put("cdn_type", StatsLogger.cdnTypeName(item.cdnType));
          // Size and time are sent as decimal strings, so 2048 becomes "2048".
          probeList.put("upload_size", Long.toString(item.totalSize));
          probeList.put("upload_time", Long.toString(item.duration));
          urlList.put(probeList);
        } else {
          String cdnName;
          String method = StatsLogger.cdnTypeName(item.cdnType);
          String type;
          if (method.equals("netease")) {
            type = "gslb";
          } else {
            type = "ngb";
          }
          JSONObject json = new JSONObject();
          json.put("url", item.url);
          json.put("method", type);
          cdnName = StatsLogger.cdnTypeName(item.cdnType);
          json.put("cdn_type", cdnName);
          json.put("upload_size", Long.toString(item.totalSize));
          json.put("upload_time", Long.toString(item.duration));
          urlList.put(json);
        }
      }
      payload.put("real_ipurl_list", urlList);
      owner.putCommonFields(payload);
      // putCommonFields adds a top-level cdn_type; removing it leaves cdn_type only on each list
      // entry.
      payload.remove("cdn_type");
      // Goes to speedTestUrl, so an exception causes a retry on the speed-test backup.
      String resp = owner.postLog(owner.speedTestUrl, payload.toString());
      // The result is null after a non-200 status or an exception, so success is logged only when
      // the first request got 200.
      if (resp != null) {
        lsLogUtil.instance().i("lsStaticsLog", "push result to server success");
      }
    } catch (JSONException e) {
      // Only JSON errors are caught here; HTTP failures are reported inside postLog.
      owner.onSendFinished(false);
    }
  }
}
