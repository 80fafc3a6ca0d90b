// Stand-in for the NetEase player SDK's statistics settings (neliveplayer, not served by any registry),
// written from its callers in the first commit.
package com.netease.neliveplayer.proxy.statistics;

public class StatisticsHolder {
    public static StatisticsConfig config;
}
