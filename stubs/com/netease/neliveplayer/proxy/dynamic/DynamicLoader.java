// Stand-in for the NetEase player SDK's dynamic library download (neliveplayer, not served by any registry),
// written from its callers in the first commit.
package com.netease.neliveplayer.proxy.dynamic;

import com.netease.neliveplayer.sdk.model.NEDynamicLoadingConfig;

public class DynamicLoader {
    private static final DynamicLoader INSTANCE = new DynamicLoader();
    public String libsDir;
    public NEDynamicLoadingConfig config;
    /** 0: not loaded, 1: ready. */
    public int libState;

    public static DynamicLoader getInstance() {
        return INSTANCE;
    }

    /** The libraries come with the app, none is downloaded: they count as ready. */
    public int checkLibState() {
        return 1;
    }

    public boolean isReady() {
        return config == null || !config.isDynamicLoading || libState == 1;
    }

    public void download(long delay) {
        libState = checkLibState();
    }
}
