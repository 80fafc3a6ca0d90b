// Stand-in for the NetEase player SDK's storage directories (neliveplayer, not served by any registry),
// written from its callers in the first commit.
package com.netease.neliveplayer.util.storage;

import android.content.Context;

import java.io.File;

public class StorageUtils {
    public static String getRootDir(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/neliveplayer";
    }

    public static String getLibsRootDir(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    public static void setRootDir(Context context, String dir) {
        StorageManager.getInstance().init(context, dir);
    }

    public static boolean createDir(Context context, String dir) {
        File f = new File(dir);
        return f.isDirectory() || f.mkdirs();
    }
}
