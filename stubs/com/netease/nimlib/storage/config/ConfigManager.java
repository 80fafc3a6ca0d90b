// Stand-in for the NetEase IM SDK (nimlib): the SDK's directories, under the app's files directory (nim/<type>).
// The SDK copies ask for the same path under three names.
package com.netease.nimlib.storage.config;

import com.netease.nimlib.NimCore;

import java.io.File;

public final class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();

    public static ConfigManager getInstance() {
        return instance;
    }

    public String getDirectory(ConfigType type) {
        File dir = new File(NimCore.getContext().getFilesDir(), "nim/" + type.dir);
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }

    public String getPath(ConfigType type) {
        return getDirectory(type);
    }

    public String get(ConfigType type) {
        return getDirectory(type);
    }
}
