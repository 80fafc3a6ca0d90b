package com.sysarel.appui.model.verified.orp.utils

/**
 * 活体检测的工具方法
 */
object CommonUtils {
    /** 动作列表拼成 SDK 要的动作序列，动作之间用空格隔开 */
    fun getActionSequence(actions: List<String?>?): String = actions.orEmpty().joinToString(" ")
}
