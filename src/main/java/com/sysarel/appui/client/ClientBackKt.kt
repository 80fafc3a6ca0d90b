/*
 * Wraps an RxJava Observable request. Callbacks are first registered on a ClientBack, then the
 * source is subscribed on the io scheduler and its results are delivered on the Android main
 * thread. The plain variant sends every value to success. The view variant shows loading, branches
 * on BaseBean codes and hides loading in doFinally. The function forms delegate to the extensions
 * and pass the ClientBack as both receiver and argument.
 */
@file:JvmName("ClientBackKt")

package com.sysarel.appui.client

import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.mvp.BaseBean
import com.sysarel.appui.mvp.BaseView
import com.sysarel.library.utils.LoginOutUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 成功的code
 */
const val HTTP_CODE_SUCCESS = 0

/**
 * 登出的code
 */
const val HTTP_CODE_LOGOUT = 2

/**
 * 用法示例
 */
private fun runSampleHttp() {
    Observable.just(1).http {
        onSuccess {

        }
        onFail {

        }
        onFinally {

        }
    }
}

/**
 * 注解：在 io 线程订阅，主线程回调，出错时提示错误
 */
fun <T> Observable<T>.http(
    init: ClientBack<T>.() -> Unit
): Disposable {
    val clientBack = ClientBack<T>()
    // The callbacks must be installed before subscribe, because the subscriber reads them when
    // events arrive.
    init(clientBack)

    return subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally { clientBack.finally() }
        .subscribe({
            clientBack.success(it)
        }, {
            toast(it)
            clientBack.fail(it)
        })
}

/**
 * 注解：显示和隐藏加载，并处理返回的错误信息
 */
fun <T> Observable<T>.http(
    view: BaseView,
    init: ClientBack<T>.() -> Unit
): Disposable {
    val clientBack = ClientBack<T>()
    init(clientBack)

    // Loading is hidden again in doFinally, whatever the outcome.
    view.showLoading()
    return subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally {
            view.hideLoading()
            clientBack.finally()
        }
        .subscribe({
            // Values that are not a BaseBean reach no callback here.
            if (it is BaseBean<*>) {
                when (it.code) {
                    HTTP_CODE_SUCCESS -> {
                        clientBack.success(it)
                    }

                    // Logout code 2 skips both success and fail, so only the logout runs.
                    HTTP_CODE_LOGOUT -> {
                        LoginOutUtil.LoginOut()
                    }

                    else -> {
                        toast(it.msg)
                        view.onFailure()
                    }
                }
            }
        }, {
            toast(it)
            clientBack.fail(it)
        })
}

/**
 * 函数形式的调用：init 里既可直接调 onSuccess，也可经 it 调用
 */
fun <T> http(
    observable: Observable<T>,
    init: ClientBack<T>.(ClientBack<T>) -> Unit
): Disposable = observable.http { init(this, this) }

fun <T> http(
    observable: Observable<T>,
    view: BaseView,
    init: ClientBack<T>.(ClientBack<T>) -> Unit
): Disposable = observable.http(view) { init(this, this) }
