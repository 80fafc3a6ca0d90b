/*
 * Reports elapsed task time and fetches today's task count for the view, both using the cached
 * token.
 */
package com.sysarel.appui.mvp.login

import com.sysarel.appui.client.Client
import com.sysarel.appui.client.http
import com.sysarel.library.utils.PreferenceCache

class TaskTimerPresenter( private val view: TaskTimerContract.IView)
     {
    fun taskTimer(time: Int) {
        Client.create().taskTimer(PreferenceCache.getToken(), time).http(view) {}
    }

    fun getTodayCount() {
        Client.create().getTodayCount(PreferenceCache.getToken()).http(view) {
            // Any numeric data is truncated to Int, so 3.0 becomes 3. Data that is null or not a
            // number skips the callback.
            onSuccess { view.onTodayCount((it.data as? Number ?: return@onSuccess).toInt()) }
        }
    }
}
