/*
 * Builds the JSON body of a GSLB request from the domain URL, fixed SDK and platform codes, the OS
 * API level, the device id, and a numeric code for the current network type.
 */
package com.netease.neliveplayer.proxy.gslb;

import android.os.Build;

import com.netease.neliveplayer.proxy.device.DeviceInfo;
import com.netease.neliveplayer.proxy.log.NELog;

import org.json.JSONException;
import org.json.JSONObject;

public final class GslbRequestParams {
    public static JSONObject buildRequestParams(String str) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("domainUrl", str);
            jSONObject.put("sdk_type", 1);
            jSONObject.put("sdk_version", "v2.4.5-and");
            String networkType = DeviceInfo.Holder.instance.getNetworkType();
            NELog.debug("NESDKParam","networkType = " + networkType);
            // Case-sensitive mapping: "WIFI" gives 1, "2G" 2, "3G" 3 and "4G" 4; any other string,
            // such as "5G", gives 0.
            if (networkType.contentEquals("WIFI")) {
                jSONObject.put("network", 1);
            } else if (networkType.contentEquals("2G")) {
                jSONObject.put("network", 2);
            } else if (networkType.contentEquals("3G")) {
                jSONObject.put("network", 3);
            } else if (networkType.contentEquals("4G")) {
                jSONObject.put("network", 4);
            } else {
                jSONObject.put("network", 0);
            }
            jSONObject.put("platform", 2);
            jSONObject.put("sys_version", Build.VERSION.SDK_INT);
            jSONObject.put("device_id", DeviceInfo.Holder.instance.getDeviceId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSONObject;
    }
}
