/*
 * Posts a comment on an order by building the API service, reading the stored token and sending
 * the call through http together with the view. Only the success branch is handled here.
 */
package com.sysarel.appui.mvp

import com.sysarel.appui.app.ApiService
import com.sysarel.appui.client.Client
import com.sysarel.appui.client.http
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.library.utils.PreferenceCache

class CommentPresenter(private val view: CommentContract.IView) :
    CommentContract.Presenter {
    override fun pushComment(orderId: String, comment: String) {
        val service = Client.create<ApiService>()
        val token = PreferenceCache.getToken()
        http(service.pushComment(token,orderId,comment),view){
            onSuccess {
                // The server's message is shown before the view is notified, so it appears
                // whatever the view does next.
                toast(it.msg)
                view.onCommentSuccess()
            }
        }
    }

}
