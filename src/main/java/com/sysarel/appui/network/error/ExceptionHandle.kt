package com.sysarel.appui.network.error

import com.google.gson.JsonParseException
import retrofit2.HttpException
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * 把请求中抛出的异常转成带提示的 ResponseThrowable
 */
object ExceptionHandle {
    const val UNKNOWN = 1000
    const val PARSE_ERROR = 1001
    const val NETWORK_ERROR = 1002
    const val TIMEOUT_ERROR = 1003

    @JvmStatic
    fun handleException(e: Throwable): ResponseThrowable = when (e) {
        is ResponseThrowable -> e
        is HttpException -> ResponseThrowable(e.code(), "网络错误(${e.code()})", e)
        is JsonParseException, is IllegalStateException -> ResponseThrowable(PARSE_ERROR, "解析错误", e)
        is SocketTimeoutException -> ResponseThrowable(TIMEOUT_ERROR, "连接超时", e)
        is ConnectException, is UnknownHostException -> ResponseThrowable(NETWORK_ERROR, "网络连接失败", e)
        is IOException -> ResponseThrowable(NETWORK_ERROR, "网络错误", e)
        else -> ResponseThrowable(UNKNOWN, e.message ?: "未知错误", e)
    }
}
