// Stand-in for the NetEase RTC SDK's device level rating (com.netease.nrtc.utility), written from
// AudioDeviceParameters: with no rating table every device counts as level 2 (the level from which AEC is on).
package com.netease.nrtc.utility;

public final class VersionUtils {
    public static int getLevel() {
        return 2;
    }
}
