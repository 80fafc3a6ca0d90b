/*
 * Lists the home screen's callbacks for page data, interest data, a popup notice and agent data.
 */
package com.sysarel.appui.mvp

import com.sysarel.appui.model.bean.AgentBean
import com.sysarel.appui.mvp.mine.NoticeBean

class HomeContract {
    interface IView : BaseView {
        fun onHomeSuccess(datas: HomeData?)
        fun onInterestSuccess(datas: HomeInterestBean?)
        /**
         * Only this callback takes a non-null argument; the others accept null.
         */
        fun onPopupSuccess(noticeBean: NoticeBean)
        fun onAgentData(noticeBean: AgentBean?)
    }


}
