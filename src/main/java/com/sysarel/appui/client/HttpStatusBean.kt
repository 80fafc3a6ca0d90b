package com.sysarel.appui.client

/**
 * 请求状态：提示信息与状态码
 */
data class HttpStatusBean(
    val msg: String,
    val code: Int,
)
