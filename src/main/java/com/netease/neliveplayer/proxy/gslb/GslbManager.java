/*
 * Performs one GSLB lookup for a pull URL. makeRequest posts a JSON body built from the URL and
 * SDK parameters, then fills a fresh GslbResponse with timestamps, HTTP code, a success flag,
 * optional playback rules and an ordered server list produced by chooseServers. currentResult is
 * shared by makeRequest, onHttpError and chooseServers and is replaced at the start of each
 * makeRequest, so one instance carries one request at a time. A 200 reply marks success even if
 * its body later fails to parse, while transport failures clear success and set errorCode.
 */
package com.netease.neliveplayer.proxy.gslb;

import android.text.TextUtils;

import com.netease.neliveplayer.proxy.device.DeviceInfo;
import com.netease.neliveplayer.proxy.log.NELog;
import com.netease.neliveplayer.util.ConnectionHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * GSLB请求管理
 *
 */
public final class GslbManager {

    private static final String TAG = "NEGslbManager";
    /**
     * Static endpoint selector: when it equals defaultUrl the endpoint is built from baseUrl plus
     * a live or on-demand path, and any other value is used verbatim as the endpoint.
     */
    protected static String overrideUrl;
    public static String baseUrl = "https://gslb.live.stream.example/";
    public static String pullPath = "getpullurl";
    public static String vodPullPath = "getvodpullurl";
    /**
     * The same string as NEPlayerConfig.GSLB_URL, and used only for the comparison with
     * overrideUrl.
     */
    private String defaultUrl = "https://gslb.live.stream.example/getpullurl";
    private GslbResponse currentResult;
    /**
     * The raw pullUrls array from the latest successful reply; it is kept after the call returns.
     */
    private JSONArray lastPullUrls;


    public final GslbResponse makeRequest(final String pullUrl) {
    	NELog.info(TAG, "makeRequest start, pullurl: " + pullUrl + ",thread info:" + Thread.currentThread().getId());

        currentResult = new GslbResponse();
        currentResult.resultSet = new GslbResultSet();
        currentResult.timing = new GslbTiming();

        // 始终生成一条request时间戳信息
        currentResult.timing.requestTime = System.currentTimeMillis();
        // 保存请求前的原始地址
        currentResult.url = pullUrl;

        JSONObject jsonParams = new JSONObject();
        JSONObject jsonSdkParams = GslbRequestParams.buildRequestParams(pullUrl);
        // A JSONException here is only printed, so the request is still sent, possibly with fewer
        // fields.
        try {
            jsonParams.put("pullUrl", pullUrl);
            jsonParams.put("version", "v2.4.5-android");
            jsonParams.put("sdkParas", jsonSdkParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String urlStr;
        if(defaultUrl.equals(overrideUrl)) {
           // A pull URL containing neither live-domain marker is treated as on-demand and routed
           // to vodPullPath, and otherwise to pullPath.
           boolean isVod =  !pullUrl.contains(".live.cdn.example") && !pullUrl.contains(".live.stream.example");
            urlStr = baseUrl + (isVod ? vodPullPath : pullPath);
        }else{
            urlStr = overrideUrl;
        }
        String json_Params = jsonParams.toString();
        NELog.info(TAG,"Connecting to gslb: " + urlStr + "  source url: " + pullUrl + " content: " + json_Params);

        currentResult.timing.connectTime = System.currentTimeMillis();

        HttpURLConnection connection = null;
        try {
            URL url = new URL(urlStr);
            connection = (HttpURLConnection) url.openConnection();
            // The body length must be known before setFixedLengthStreamingMode, so the JSON is
            // encoded to UTF-8 bytes first.
            byte[] postData = new byte[0];
            if (json_Params != null) {
                postData = json_Params.getBytes("UTF-8");

            }
            connection.setRequestMethod("POST");
            connection.setUseCaches(false);
            connection.setDoInput(true);
	        connection.setConnectTimeout(8000);
	        connection.setReadTimeout(8000);
            connection.addRequestProperty("origin", "https://appr.tc");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(postData.length);
            ConnectionHelper.prepare(connection);
            // Set after ConnectionHelper.prepare, so this Content-Type replaces any value set
            // there.
            connection.setRequestProperty("Content-Type", "application/json");
            if (pullUrl != null) {
                String domain = null;
                // http and https URLs get their host from java.net.URL; a malformed one throws
                // MalformedURLException and ends in the IOException branch with errorCode 3.
                if(pullUrl.startsWith("http")) {
                    domain = new URL(pullUrl).getHost();
                } else {
                    int beginIndex = pullUrl.indexOf("//") + 2;
                    int endIndex = pullUrl.indexOf("/", beginIndex);
                    if(beginIndex < endIndex)
                        domain = pullUrl.substring(beginIndex, endIndex);
                }
                if(domain != null)
                    connection.setRequestProperty("domain", domain);
            }
            String deviceID = DeviceInfo.Holder.instance.getDeviceId();
            NELog.debug(TAG,"deviceID: " + deviceID);
            connection.setRequestProperty("deviceid", deviceID);
            if (postData.length > 0) {
                OutputStream os = connection.getOutputStream();
                try {
                    os.write(postData);
                } finally {
                    os.close();
                }
            }

            // 收到服务器端响应时间
            int responseCode = connection.getResponseCode();
            currentResult.timing.httpCode = responseCode;
            if (responseCode != 200) {
                onHttpError("Non-200 response to POST to URL: " + pullUrl + " : " + connection.getHeaderField(null));
                connection.disconnect();
            } else {
                InputStream responseStream = connection.getInputStream();
                // The "\\A" delimiter makes the whole stream one token, and an empty body yields
                // "".
                Scanner scanner = new Scanner(responseStream).useDelimiter("\\A");
                String response = scanner.hasNext() ? scanner.next() : "";
                responseStream.close();
                connection.disconnect();
                NELog.debug(TAG,"gslb response: " + response);
                // 只要收到服务器端响应，即标记正常
                currentResult.resultSet.success = true;

                // response解析结束时间
                currentResult.timing.responseTime = System.currentTimeMillis();

                // Any exception while parsing sets errorCode 1000 but leaves success true; fields
                // not yet filled, such as rules or serverModels, stay unset.
                try{
                	JSONObject sc = new JSONObject(response);

                	// 记录服务器端生成的requestId
                	currentResult.timing.requestId = sc.optString("requestId");

                    lastPullUrls = sc.optJSONArray("pullUrls");
                    if(lastPullUrls != null) {
                        NELog.info(TAG, "gslb before choose pullUrls = " + lastPullUrls);
                    }

                    // optLong gives 0 when "time" is missing; beginTime records the local clock at
                    // parse time, next to the server's value.
                    long time = sc.optLong("time");
                    currentResult.serverTime = time;
                    long beginTime = System.currentTimeMillis();
                    currentResult.beginTime = beginTime;
                    NELog.info(TAG, "gslb response time = " + time + ",beginTime = " + beginTime);
                    JSONObject sdkParasRet = sc.optJSONObject("sdkParasRet");
                    GslbRules rules = null;
                    if(sdkParasRet != null) {
                        // Rules are read only when sdkParasRet.code is 200 and ret.rules is a
                        // non-empty string. The "null" check covers a JSON null, which optString
                        // returns as the text "null". The rules arrive as a JSON string that is
                        // parsed a second time.
                        if(sdkParasRet.optInt("code") == 200) {
                            JSONObject ret = sdkParasRet.optJSONObject("ret");
                            String rulesStr = null;
                            if(ret != null) {
                                rulesStr = ret.optString("rules");
                            }
                            if(!TextUtils.isEmpty(rulesStr) && !rulesStr.equals("null")) {
                                JSONObject rulesJson = new JSONObject(rulesStr);
                                rules = new GslbRules();
                                // optInt yields 0 for any missing key, so absent tuning values
                                // come through as zero rather than failing.
                                rules.launchDelay = rulesJson.optInt("launch_delay");
                                rules.bufferTime = rulesJson.optInt("buffer_time");
                                rules.jitterBufferSize = rulesJson.optInt("jitter_buffer_size");
                                rules.jitterBufferMin = rulesJson.optInt("jitter_buffer_min");
                                rules.jitterBufferMax = rulesJson.optInt("jitter_buffer_max");

                                rules.jitterBufferUpDuration = rulesJson.optInt("jitter_buffer_up_duration");
                                rules.jitterBufferDownDuration = rulesJson.optInt("jitter_buffer_down_duration");
                                rules.jitterBufferUpH = rulesJson.optInt("jitter_buffer_up_h");
                                rules.jitterBufferUpL = rulesJson.optInt("jitter_buffer_up_l");
                                rules.jitterBufferDown = rulesJson.optInt("jitter_buffer_down");

                                rules.flushBufferSize = rulesJson.optInt("flush_buffer_size");
                                rules.flushBufferDurationH = rulesJson.optInt("flush_buffer_duration_h");
                                rules.flushBufferDurationM = rulesJson.optInt("flush_buffer_duration_m");
                                rules.flushBufferDurationL = rulesJson.optInt("flush_buffer_duration_l");


                                rules.aBufferTime = rulesJson.optInt("a_buffer_time");
                                rules.aJitterBufferSize = rulesJson.optInt("a_jitter_buffer_size");
                                rules.aJitterBufferMin = rulesJson.optInt("a_jitter_buffer_min");
                                rules.aJitterBufferMax = rulesJson.optInt("a_jitter_buffer_max");

                                rules.aJitterBufferUpDuration = rulesJson.optInt("a_jitter_buffer_up_duration");
                                rules.aJitterBufferDownDuration = rulesJson.optInt("a_jitter_buffer_down_duration");
                                rules.aJitterBufferUpH = rulesJson.optInt("a_jitter_buffer_up_h");
                                rules.aJitterBufferUpL = rulesJson.optInt("a_jitter_buffer_up_l");
                                rules.aJitterBufferDown = rulesJson.optInt("a_jitter_buffer_down");

                                rules.aFlushBufferSize = rulesJson.optInt("a_flush_buffer_size");
                                rules.aFlushBufferDurationH = rulesJson.optInt("a_flush_buffer_duration_h");
                                rules.aFlushBufferDurationM = rulesJson.optInt("a_flush_buffer_duration_m");
                                rules.aFlushBufferDurationL = rulesJson.optInt("a_flush_buffer_duration_l");
                                // Both flags are sent as integers; any non-zero value counts as
                                // true.
                                rules.uploadLog = rulesJson.optInt("uploadLog") != 0;
                                rules.uploadStatistics = rulesJson.optInt("uploadstatistics") != 0;
                                rules.analyzeDuration = rulesJson.optInt("analyze_duration");
                                rules.cmds = rulesJson.optString("cmds");
                            }
                        }
                    }

                    currentResult.rules = rules;

                    // Without a pullUrls array no server choice happens and serverModels is left
                    // as the result set was built.
                    List<NEGslbServerModel> pairs = lastPullUrls == null ? null : chooseServers(currentResult.url, lastPullUrls);
                    if (pairs == null) {
                        NELog.warn(TAG ,"sdk choose null" + " and back cdn is null so use app set url: " + currentResult.url);
                    } else {
                        currentResult.resultSet.serverModels = pairs;
                    }

                    // 选路耗时
                    currentResult.timing.chooseEndTime = System.currentTimeMillis();

                }catch (Exception e){
                    currentResult.timing.errorCode = 1000;
                    // 解析错误
                    NELog.error(TAG ,"parse gslb error: " + e.getMessage());
                }
            }
        } catch (SocketTimeoutException e) {
        	// HTTP请求超时
            currentResult.timing.errorCode = 4;
            onHttpError("HTTP POST to " + pullUrl + " timeout");
        } catch (IOException e) {
        	// HTTP请求错误
            currentResult.timing.errorCode = 3;
            onHttpError("HTTP POST to " + pullUrl + " error: " + e.getMessage());
        } catch (IllegalArgumentException e) {
            // 非法参数
            currentResult.timing.errorCode = 2;
            onHttpError("HTTP POST to " + pullUrl + " error: " + e.getMessage());
        } finally {
            // Runs on every path, so the connection is released even after an exception.
            if (connection != null) {
                connection.disconnect();
            }
        }
        NELog.info(TAG ,"makeRequest end, pullurl: " + pullUrl);

        return currentResult;
    }
    
    /**
     * request error
     * @param message 错误信息
     */
    private void onHttpError(final String message) {
        NELog.debug(TAG ,"gslb request onHttpError: " + message);
        // response解析结束时间
        currentResult.timing.responseTime = System.currentTimeMillis();
        // 未收到服务器端响应，标记异常
        currentResult.resultSet.success = false;
    }

    /**
     * 选路源url
     * @param originUrl 本地拉流url
     * @param pullUrls 返回pullURL
     * @return list
     */
    private List<NEGslbServerModel> chooseServers(String originUrl,JSONArray pullUrls) {
        // Entries with an empty url are skipped, and a missing priority defaults to 1. An entry
        // whose url equals originUrl goes to serverSourceList; all others go to
        // backServerSourceList in reply order.
        int pullUrlsLen=pullUrls.length();
        List<NEGslbServerModel> backServerSourceList = new ArrayList<NEGslbServerModel>();
        List<NEGslbServerModel> serverSourceList = new ArrayList<NEGslbServerModel>();
        boolean isAllPriorityZero=true;
        for(int i = 0; i < pullUrlsLen; i++){
            NEGslbServerModel mModel = new NEGslbServerModel();
            JSONObject pullUrlsJsonObject = pullUrls.optJSONObject(i);
            String  pushUrlStr = pullUrlsJsonObject.optString("url");
            if(pushUrlStr.length() == 0){
                continue;
            }
            String cdnType = pullUrlsJsonObject.optString("cdnType");
            int priority = pullUrlsJsonObject.optInt("priority",1);
            mModel.url = pushUrlStr;
            mModel.priority = priority;
            if(priority != 0) {
                isAllPriorityZero = false;
            }
             mModel.cdnType = cdnType;
            if(originUrl == null || !originUrl.equals(mModel.url)) {
                backServerSourceList.add(mModel);
            } else {
                serverSourceList.add(mModel);
            }
        }
        // If the reply did not echo the original URL, it is added with priority 1, so the returned
        // list always ends with at least one origin entry.
        if(serverSourceList.size() == 0) {
            NEGslbServerModel mModel = new NEGslbServerModel();
            mModel.url = originUrl;
            mModel.priority = 1;
            serverSourceList.add(mModel);
            NELog.debug(TAG, "local add origin url");
        }
        // All-zero priorities mark the fallback mode described in NEGslbServerModel. This also
        // holds when no entries survived, giving a list holding only the origin. The reply order
        // is kept, chooseMode is 0, and origin entries go last.
        if(isAllPriorityZero) {
            currentResult.timing.chooseMode = 0;
            currentResult.timing.reordered = 0;
            NELog.debug(TAG,"isAllPriorityZero true");
            NELog.debug(TAG, "addAll serverSourceList,serverSourceList.size():" + serverSourceList.size());
            backServerSourceList.addAll(serverSourceList);
            return backServerSourceList;
        }
        currentResult.timing.chooseMode = 1;
        // ServerChooser orders only the non-origin servers; the origin entries are appended
        // afterwards, so they always stay at the end.
        List<NEGslbServerModel> result = new ServerChooser().chooseServer(backServerSourceList);
        if(backServerSourceList.size() != result.size()){
            currentResult.timing.reordered = 1;
        }else{
            int size = result.size();
            // Flags reordering for adjacent pairs where a higher priority precedes a lower one
            // with a smaller sn, or where equal priorities carry different sn values. For example,
            // priorities 2,1 with sn 0,1 set reordered to 1.
            for (int j = 0; j < size - 1; j++) {
                if (!(result.get(j).priority <= result.get(j + 1).priority)) {
                    if(result.get(j).sn < result.get(j + 1).sn) {
                        currentResult.timing.reordered = 1;
                    }
                }
                if (!(result.get(j).priority != result.get(j + 1).priority)) {
                    if(!(result.get(j).sn == result.get(j + 1).sn)) {
                        currentResult.timing.reordered = 1;
                    }
                }
            }
        }
        NELog.debug(TAG, "addAll serverSourceList,serverSourceList.size():" + serverSourceList.size());
        result.addAll(serverSourceList);
        return result;
    }
}
