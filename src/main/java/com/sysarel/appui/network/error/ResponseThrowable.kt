package com.sysarel.appui.network.error

/**
 * 请求失败：业务 code 或网络错误码，以及给用户看的提示
 */
class ResponseThrowable(val code: Int, val errMsg: String, cause: Throwable? = null) : Exception(errMsg, cause)
