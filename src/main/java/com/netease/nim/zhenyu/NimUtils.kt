/*
 * Reads the app key from this package's manifest meta-data; NimApplication.appContext must already
 * be set.
 */
package com.netease.nim.zhenyu

import android.content.pm.PackageManager

/**
 * 云信相关的小工具
 */
object NimUtils {
    /**
     * 读取清单 meta-data 中的云信 appKey（com.netease.nim.appKey），没有配置时返回 null
     */
    @JvmStatic
    fun readAppKey(): String? {
        return try {
            val context = NimApplication.appContext
            val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            // Null when the application has no meta-data bundle or the key is absent.
            info.metaData?.getString("com.netease.nim.appKey")
        } catch (e: PackageManager.NameNotFoundException) {
            // Also null when the package lookup fails.
            null
        }
    }
}
