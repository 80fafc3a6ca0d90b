/*
 * Turns a view's clicks into an RxJava Observable that emits the fixed Notification item on each
 * click. Subscribing installs a listener on the view and disposing removes it. A view holds only
 * one click listener, so a newer subscription replaces the listener of an older one.
 */
package com.sysarel.appui.kotlinutil

import android.view.View
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

internal class ViewClickObservable(private val view: View): Observable<Any>() {
    override fun subscribeActual(observer: Observer<in Any>) {
        // If the check fails, no listener is installed.
        if (!Preconditions.checkMainThread(observer)) {
            return
        }
        val listener = Listener(view, observer)
        // The observer gets its disposable before the listener is attached, so it can dispose
        // before any click arrives.
        observer.onSubscribe(listener)
        view.setOnClickListener(listener)
    }

    class Listener(private val view: View,
                         private val observer: Observer<in Any>) : MainThreadDisposable(), View.OnClickListener {

        override fun onClick(v: View) {
            if (!isDisposed) {
                observer.onNext(Notification)
            }
        }

        /**
         * Clearing the listener releases the observer and stops further emissions.
         */
        override fun onDispose() {
            view.setOnClickListener(null)
        }
    }
}
