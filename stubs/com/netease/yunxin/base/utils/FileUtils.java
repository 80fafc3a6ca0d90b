// Stand-in for the NetEase base library's file helpers (com.netease.yunxin.base.utils), written from NRtcImpl.
package com.netease.yunxin.base.utils;

import java.io.File;
import java.io.IOException;

public final class FileUtils {
    // makes the directory and its parents; fails when a file is in the way or the directory cannot be made
    public static void forceMkdir(File dir) throws IOException {
        if (dir.exists()) {
            if (!dir.isDirectory()) {
                throw new IOException("File " + dir + " exists and is not a directory");
            }
        } else if (!dir.mkdirs() && !dir.isDirectory()) {
            throw new IOException("Unable to create directory " + dir);
        }
    }
}
