package com.sysarel.appui.mvp

/**
 * 接口返回的外壳：code 为 0 时 data 有效，2 表示登录失效，其它 code 带提示 msg。
 * 只读时按 out 协变，BaseBean<MutableList<X>> 可当 BaseBean<List<X>> 用。
 */
open class BaseBean<out T> {
    var code: Int = 0
    var msg: String? = null
    var data: @UnsafeVariance T? = null
}
