/*
 * Collects the success, fail and finally callbacks that http fills in through its init block; each
 * one starts as a no-op.
 */
package com.sysarel.appui.client

/**
 * 请求回调的集合
 */
class ClientBack<T> {
    internal var success: (T) -> Unit = {}
    internal var fail: (Throwable) -> Unit = {}
    internal var finally: () -> Unit = {}

    // 成功回调：回调里既可用 it，也可直接用结果的成员
    fun onSuccess(onSuccess: T.(T) -> Unit) {
        // Passes the result as both receiver and argument.
        success = { it.onSuccess(it) }
    }

    // 失败回调
    fun onFail(onError: (Throwable) -> Unit) {
        fail = onError
    }

    // 完成回调
    fun onFinally(onFinally: () -> Unit) {
        finally = onFinally
    }
}
