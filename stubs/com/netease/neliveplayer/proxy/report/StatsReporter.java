// Stand-in for the NetEase player SDK's statistics device record (neliveplayer, not served by any registry),
// written from its callers in the first commit.
package com.netease.neliveplayer.proxy.report;

import android.content.Context;

import com.netease.neliveplayer.proxy.device.DeviceInfo;

import java.util.Random;

public class StatsReporter {
    public static final class ReportHolder {
        public static final StatsReporter instance = new StatsReporter();
    }

    private static final Random RANDOM = new Random();
    private String dir;

    public static int randomInt(int bound) {
        return RANDOM.nextInt(bound);
    }

    public void init(Context context, String dir) {
        this.dir = dir;
    }

    public String getDeviceId() {
        return DeviceInfo.Holder.instance.getDeviceId();
    }
}
