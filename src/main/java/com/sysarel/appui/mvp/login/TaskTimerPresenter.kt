package com.sysarel.appui.mvp.login

/**
 * Keeps the view it was built with; it implements no contract interface.
 */
class TaskTimerPresenter( private val view: TaskTimerContract.IView)
     {
    fun taskTimer(time: Int) {
    }

    fun getTodayCount() {
    }
}
