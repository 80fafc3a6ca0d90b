package com.sysarel.appui.storage;

/**
 * 存储目录的种类：每种对应根目录下的一个子目录，以及写入前要求的最小剩余空间
 */
public enum StorageType {
    TYPE_LOG("log/", StorageUtil.THRESHOLD_MIN_SPCAE),
    TYPE_TEMP("temp/", StorageUtil.THRESHOLD_MIN_SPCAE),
    TYPE_FILE("file/", StorageUtil.THRESHOLD_MIN_SPCAE),
    TYPE_IMAGE("image/", StorageUtil.THRESHOLD_MIN_SPCAE),
    TYPE_AUDIO("audio/", StorageUtil.THRESHOLD_MIN_SPCAE),
    TYPE_VIDEO("video/", StorageUtil.THRESHOLD_MIN_SPCAE);

    private final String storagePath;
    private final long storageMinSize;

    StorageType(String storagePath, long storageMinSize) {
        this.storagePath = storagePath;
        this.storageMinSize = storageMinSize;
    }

    /** 相对根目录的子目录，以 / 结尾 */
    public String getStoragePath() {
        return storagePath;
    }

    /** 写入前要求的最小剩余空间（字节） */
    public long getStorageMinSize() {
        return storageMinSize;
    }
}
