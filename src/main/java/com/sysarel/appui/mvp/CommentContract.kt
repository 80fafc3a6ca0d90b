/*
 * Pairs the comment-posting presenter call with the view callback for a successful post.
 */
package com.sysarel.appui.mvp

class CommentContract {
    interface Presenter {
        fun pushComment(orderId:String,comment:String)
    }
    interface IView : BaseView {
        fun onCommentSuccess()
    }
}
