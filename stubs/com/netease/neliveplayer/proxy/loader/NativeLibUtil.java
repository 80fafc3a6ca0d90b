// Stand-in for the NetEase player SDK's native library loader (neliveplayer, not served by any registry),
// written from its callers in the first commit: the native libraries are devices, so nothing is loaded.
package com.netease.neliveplayer.proxy.loader;

import java.util.LinkedHashSet;
import java.util.Set;

public class NativeLibUtil {
    /** The player's native libraries are a device this build does not carry; the names are only noted. */
    public static final Set<String> loaded = new LinkedHashSet<>();

    public static void loadLibrary(String name) {
        loaded.add(name);
    }
}
