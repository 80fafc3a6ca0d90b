// Stand-in for the NetEase player SDK's app settings (neliveplayer, not served by any registry),
// written from its callers in the first commit.
package com.netease.neliveplayer.config;

public class AppConfigProvider {
    private static final AppConfigProvider INSTANCE = new AppConfigProvider();
    private String appKey;

    public static AppConfigProvider getInstance() {
        return INSTANCE;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
