// Stand-in for the NetEase player SDK's device info (neliveplayer, not served by any registry),
// written from its callers in the first commit: the network is a device, so it answers WIFI.
package com.netease.neliveplayer.proxy.device;

import java.util.UUID;

public class DeviceInfo {
    public static final class Holder {
        public static final DeviceInfo instance = new DeviceInfo();
    }

    private String deviceId;

    public synchronized String getDeviceId() {
        if (deviceId == null) deviceId = UUID.randomUUID().toString().replace("-", "");
        return deviceId;
    }

    public String getNetworkType() {
        return "WIFI";
    }
}
