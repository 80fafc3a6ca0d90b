/*
 * Declares the view callback that receives today's completed task count.
 */
package com.sysarel.appui.mvp.login

import com.sysarel.appui.mvp.BaseView

class TaskTimerContract {
    interface IView : BaseView {
        //今天已经完成多少次任务了
        fun onTodayCount(count: Int)
    }

}
