package com.sysarel.appui.model.verified.orp.utils

import android.content.Context

/**
 * 活体检测的设置（输出类型、动作序列、声音提示、难度），存在 SharedPreferences 文件 orp_settings 里；
 * 未设置时用调用方给的默认值
 */
object SpUtils {
    private const val FILE = "orp_settings"

    private fun sp(context: Context?) = context?.getSharedPreferences(FILE, Context.MODE_PRIVATE)

    fun getOutputType(context: Context?, defValue: String): String =
        sp(context)?.getString("outType", defValue) ?: defValue

    /** 空字符串表示未设置 */
    fun getActionSequence(context: Context?): String =
        sp(context)?.getString("motionSequence", "") ?: ""

    fun getMusicTipSwitch(context: Context?): Boolean =
        sp(context)?.getBoolean("soundNotice", true) ?: true

    fun getComplexity(context: Context?, defValue: String): String =
        sp(context)?.getString("complexity", defValue) ?: defValue
}
