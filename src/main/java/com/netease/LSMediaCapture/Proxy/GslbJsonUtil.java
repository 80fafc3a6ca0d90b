/*
 * Builds and reads the JSON exchanged with the GSLB scheduling service. buildSdkParams describes
 * this client for the request body: source URL, SDK version, network class, platform, OS level and
 * device model. parseSdkParams turns the server's reply into a QosConfig. It returns null instead
 * of throwing when the reply is missing, has a code other than 200, lacks ret, has no rules, or
 * misses a required rule.
 */
package com.netease.LSMediaCapture.Proxy;

import android.os.Build;

import com.netease.LSMediaCapture.lsLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class GslbJsonUtil {
    public static JSONObject buildSdkParams(String network, String sourceUrl) {
        JSONObject json = new JSONObject();
        try {
            json.put("domainUrl", sourceUrl);
            json.put("sdk_type", 0);
            // Removes the dots and the v, so v2.1.0 becomes 210.
            String version = "v2.1.0".replace(".", "").replace("v", "");
            json.put("sdk_version", version);
            // WIFI, 2G, 3G and 4G map to 1 through 4, and any other name, for example 5G, maps to
            // 0. A null network throws NullPointerException, which this catch does not handle.
            if (network.contentEquals("WIFI")) {
                json.put("network", 1);
            } else if (network.contentEquals("2G")) {
                json.put("network", 2);
            } else if (network.contentEquals("3G")) {
                json.put("network", 3);
            } else if (network.contentEquals("4G")) {
                json.put("network", 4);
            } else {
                json.put("network", 0);
            }
            json.put("platform", 2);
            json.put("sys_version", Build.VERSION.SDK_INT);
            json.put("device_id", Build.MODEL);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static QosConfig parseSdkParams(JSONObject sdkParasRet) {
        if (sdkParasRet == null) {
            return null;
        }
        // optInt gives 0 when code is absent, so a reply without a code is also rejected.
        int code = sdkParasRet.optInt("code");
        if (code != 200) {
            return null;
        }
        JSONObject ret = sdkParasRet.optJSONObject("ret");
        if (ret == null) {
            return null;
        }
        QosConfig newConfig = new QosConfig();
        try {
            newConfig.inBlackList = ret.optBoolean("inBlackList");
            // getString throws if rules is missing, and the catch turns that into null. The value
            // is a JSON document held as a string, and the literal text null means there are no
            // rules.
            String rules = ret.getString("rules");
            if (rules != null && !"null".equals(rules)) {
                JSONObject jsonRule = new JSONObject(rules);
                // Optional flags fall back to 0 or false. The two string flags count as true only
                // for the exact text true.
                newConfig.uploadLog = jsonRule.optInt("uploadLog");
                newConfig.speedTest = jsonRule.optBoolean("speedTest");
                newConfig.ipCenterSchedule = "true".equals(jsonRule.optString("ip_center_schedule"));
                newConfig.qosParaDownload = "true".equals(jsonRule.optString("qos_para_download"));
                // Each remaining QoS number is read with getInt, so one missing or non-numeric
                // entry discards the whole config.
                newConfig.qosAdjustInterval = jsonRule.getInt("qos_adjust_interval");
                newConfig.qosType = jsonRule.getInt("qos_type");
                newConfig.qosAdjustThreshold1 = jsonRule.getInt("qos_adjust_threshold1");
                newConfig.qosAdjustStep1 = jsonRule.getInt("qos_adjust_step1");
                newConfig.qosAdjustThreshold2 = jsonRule.getInt("qos_adjust_threshold2");
                newConfig.qosAdjustStep2 = jsonRule.getInt("qos_adjust_step2");
                newConfig.qosAdjustThreshold3 = jsonRule.getInt("qos_adjust_threshold3");
                newConfig.qosAdjustStep3 = jsonRule.getInt("qos_adjust_step3");
                newConfig.qosAdjustThreshold4 = jsonRule.getInt("qos_adjust_threshold4");
                newConfig.qosAdjustStep4 = jsonRule.getInt("qos_adjust_step4");
                newConfig.qosDecreasePercentage = jsonRule.getInt("qos_decrease_percentage");
                newConfig.qosIncreasePercentage = jsonRule.getInt("qos_increase_percentage");
                newConfig.qosIncreaseInterval = jsonRule.getInt("qos_increase_interval");
                newConfig.qosDecreaseInterval = jsonRule.getInt("qos_decrease_interval");
                newConfig.qosMinBpsPercentage = jsonRule.getInt("qos_min_bps_percentage");
                return newConfig;
            }
            lsLogUtil.instance().i("SDKParam", "server rules json null");
            return null;
        } catch (Exception e) {
            lsLogUtil.instance().e("SDKParam", "parse server sdk param json failed on gslb");
            return null;
        }
    }
}
