// Stand-in for the NetEase base library's stream helpers (com.netease.yunxin.base.utils), written from the nrtc copies.
package com.netease.yunxin.base.utils;

import java.io.Closeable;
import java.io.IOException;

public final class StreamUtils {
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
