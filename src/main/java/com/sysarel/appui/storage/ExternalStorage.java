package com.sysarel.appui.storage;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.sysarel.library.LibApp;

import java.io.File;

/**
 * 应用的文件存储根目录：优先用应用专属的外部存储，不可用时退回内部存储；各 StorageType 在根目录下各有子目录
 */
public class ExternalStorage {

    private static final ExternalStorage INSTANCE = new ExternalStorage();

    private String sdkStorageRoot;
    private boolean external;

    private ExternalStorage() {
    }

    public static ExternalStorage getInstance() {
        return INSTANCE;
    }

    /**
     * @param appName 根目录下再分一层的目录名，为空时直接用根目录
     */
    public synchronized void init(Context context, String appName) {
        if (context == null) {
            return;
        }
        File base = null;
        external = false;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            base = context.getExternalFilesDir(null);
            external = base != null;
        }
        if (base == null) {
            base = context.getFilesDir();
        }
        File root = TextUtils.isEmpty(appName) ? base : new File(base, appName);
        sdkStorageRoot = root.getAbsolutePath() + "/";
        createSubDirs();
    }

    private void ensureInit() {
        if (sdkStorageRoot == null) {
            init(LibApp.getIns().getAppContext(), null);
        }
    }

    private void createSubDirs() {
        for (StorageType type : StorageType.values()) {
            File dir = new File(sdkStorageRoot + type.getStoragePath());
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
    }

    /**
     * 根目录的绝对路径，以 / 结尾；尚无可用的 Context 时为 null
     */
    public String getSdkStorageRoot() {
        ensureInit();
        return sdkStorageRoot;
    }

    /**
     * 根目录所在的外部存储已挂载且可写
     */
    public boolean isSdkStorageReady() {
        ensureInit();
        if (sdkStorageRoot == null) {
            return false;
        }
        if (external && !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return false;
        }
        File root = new File(sdkStorageRoot);
        return root.exists() ? root.canWrite() : root.mkdirs();
    }

    /**
     * 根目录所在分区的剩余空间（字节），无法获取时为 -1
     */
    public long getAvailableExternalSize() {
        ensureInit();
        if (sdkStorageRoot == null) {
            return -1;
        }
        try {
            StatFs stat = new StatFs(sdkStorageRoot);
            return stat.getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return -1;
        }
    }

    /**
     * 某种类型的目录，以 / 结尾
     */
    public String getDirectoryByDirType(StorageType type) {
        ensureInit();
        if (sdkStorageRoot == null) {
            return null;
        }
        return sdkStorageRoot + type.getStoragePath();
    }

    /**
     * 要写入的文件路径；文件名为空或存储不可用时为 null
     */
    public String getWritePath(String fileName, StorageType type) {
        if (TextUtils.isEmpty(fileName) || !isSdkStorageReady()) {
            return null;
        }
        String dir = getDirectoryByDirType(type);
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return dir + fileName;
    }

    /**
     * 已存在的文件路径；文件名为空或文件不存在时为空字符串
     */
    public String getReadPath(String fileName, StorageType type) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        String dir = getDirectoryByDirType(type);
        if (dir == null) {
            return "";
        }
        File file = new File(dir + fileName);
        return file.exists() ? file.getAbsolutePath() : "";
    }
}
