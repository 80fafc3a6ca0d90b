// Stand-in for the NetEase player SDK's native library manager (neliveplayer, not served by any registry),
// written from its callers in the first commit.
package com.netease.neliveplayer.proxy.loader;

public class NativeLibManager {
    private static final NativeLibManager INSTANCE = new NativeLibManager();
    public String libraryDirName = "libs";

    public static NativeLibManager getInstance() {
        return INSTANCE;
    }

    /** The libraries are loaded from the system path; no dynamic download is configured. */
    public boolean isUseSystemLib() {
        return true;
    }

    public String getLibraryDir(String name) {
        return name;
    }
}
