/*
 * clearAllCache() runs deleteChildren() on the internal and the external cache directory, and
 * skips either one when it is null or not a directory.
 */
package com.sysarel.appui.utils

import android.content.Context
import java.io.File

/**
 * 缓存清理：清空应用内部和外部的缓存目录
 */
object CacheUtils {

    @JvmStatic
    fun clearAllCache(context: Context) {
        deleteChildren(context.cacheDir)
        deleteChildren(context.externalCacheDir)
    }

    /**
     * 只删目录里的内容，目录本身保留
     */
    private fun deleteChildren(dir: File?) {
        if (dir == null || !dir.isDirectory) return
        // If listFiles() returns null, the directory is left as it is; failed deletions are
        // ignored.
        dir.listFiles()?.forEach { it.deleteRecursively() }
    }
}
