/*
 * Declares the view callback that receives a list of notices once loaded.
 */
package com.sysarel.appui.mvp.mine

import com.sysarel.appui.mvp.BaseView

class NoticeContract {
    interface IView : BaseView {
        fun onNoticeSuccess(list : List<NoticeBean>)
    }
}
