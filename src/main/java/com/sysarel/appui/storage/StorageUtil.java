package com.sysarel.appui.storage;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * Size units in bytes. M is 1024 * 1024 = 1048576, so 20 * M is 20971520 bytes and 100 * M is
 * 104857600 bytes.
 */
public class StorageUtil {
    public static final long M = 1048576;

    static final long THRESHOLD_MIN_SPCAE = 20 * M;
    private static final long THRESHOLD_WARNING_SPACE = 100 * M;
    public static final long K = 1024;

    /**
     * 初始化
     *
     * @param context
     */
    public static void init(Context context, String appName) {
        // Every other method here goes through the ExternalStorage singleton, and this call sets
        // that singleton up with the context and app name.
        ExternalStorage.getInstance().init(context, appName);
    }

    public static String getWritePath(String path, StorageType type) {
        // Passes a null context. The parent directory is still created when a path comes back.
        return getWritePath(null, path, type, false);
    }

    private static String getWritePath(Context context, String path, StorageType type, boolean autoCreate) {
        String dir = ExternalStorage.getInstance().getWritePath(path, type);
        if (TextUtils.isEmpty(dir)) {
            return null;
        }
        // Only the parent is created, so the returned path is a file that does not exist yet. An
        // empty lookup returns null and creates nothing.
        File directory = new File(dir).getParentFile();
        if (directory != null && !directory.exists()) {
            directory.mkdirs();
        }
        return dir;
    }

    public static boolean isExternalStorageExist() {
        if (!ExternalStorage.getInstance().isSdkStorageReady()) {
            return false;
        }
        return true;
    }

    public static boolean hasEnoughSpaceForWrite(Context context, StorageType type, boolean isNeedEnough) {
        if (!ExternalStorage.getInstance().isSdkStorageReady()) {
            return false;
        }
        // Returns false when storage is not ready. Otherwise it compares the free external size
        // against the minimum size of this type.
        return ExternalStorage.getInstance().getAvailableExternalSize() >= type.getStorageMinSize();
    }

    /**
     * 获取读取的路径
     *
     * @param file
     * @param type
     * @return
     */
    public static String getReadPath(String file, StorageType type) {
        return ExternalStorage.getInstance().getReadPath(file, type);
    }

    /**
     * Get write path for the file. Creates the parent directory if it
     * does not exist yet.
     *
     * @param file To store file name
     * @param type
     * @return path, or null if none is available
     */
    public static String getWritePath(Context context, String file, StorageType type) {
        return getWritePath(context, file, type, true);

    }

    public static String getDirectoryByDirType(StorageType type) {
        return ExternalStorage.getInstance().getDirectoryByDirType(type);
    }

    public static String getRootPath() {
        return ExternalStorage.getInstance().getSdkStorageRoot();
    }

    /**
     * Get Application directory under external cache directory
     *
     * @return The external cache directory that this Application can write to
     */
    public static String getAppCacheDir(Context context) {
        String cacheDirPath = null;
        try {
            File cacheDir = context.getExternalCacheDir();
            if (cacheDir != null) {
                cacheDirPath = cacheDir.getCanonicalPath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Used when there is no external cache dir or canonicalizing it threw. The result is the
        // external storage root, then "/", then the package name.
        if (TextUtils.isEmpty(cacheDirPath)) {
            cacheDirPath = Environment.getExternalStorageDirectory() + "/" +
                    context.getPackageName();
        }
        return cacheDirPath;

    }

}
