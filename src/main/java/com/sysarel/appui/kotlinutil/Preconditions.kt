/*
 * Returns true on the main thread. Otherwise it gives the observer an empty disposable, which Rx
 * requires before onError, then an IllegalStateException naming the current thread, and returns
 * false.
 */
package com.sysarel.appui.kotlinutil

import android.os.Looper
import io.reactivex.Observer
import io.reactivex.disposables.Disposables

/**
 * 视图事件只能在主线程订阅；不在主线程时把错误交给观察者
 */
internal object Preconditions {
    fun checkMainThread(observer: Observer<*>): Boolean {
        if (Looper.myLooper() == Looper.getMainLooper()) return true
        observer.onSubscribe(Disposables.empty())
        observer.onError(IllegalStateException("Expected to be called on the main thread but was " + Thread.currentThread().name))
        return false
    }
}
