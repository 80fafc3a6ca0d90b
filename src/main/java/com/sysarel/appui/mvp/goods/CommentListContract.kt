/*
 * Defines the comment-list view callback, which receives a PageData of CommentRecord, and the
 * presenter call that asks for one page of comments for a workId.
 */
package com.sysarel.appui.mvp.goods

import com.sysarel.appui.app.bean.PageData
import com.sysarel.appui.model.bean.CommentRecord
import com.sysarel.appui.mvp.BaseView

class CommentListContract {

    interface IView : BaseView {
        fun onCommentsSuccess(commentData: PageData<CommentRecord>)
    }

    interface Presenter {
        fun getCommentsData(workId: String, pageNum: Int, pageSize: Int)
    }
}
