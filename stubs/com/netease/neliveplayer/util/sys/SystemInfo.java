// Stand-in for the NetEase player SDK's device class (neliveplayer, not served by any registry),
// written from its callers in the first commit.
package com.netease.neliveplayer.util.sys;

public class SystemInfo {
    public static boolean isLowEndDevice() {
        return Runtime.getRuntime().availableProcessors() <= 2;
    }
}
