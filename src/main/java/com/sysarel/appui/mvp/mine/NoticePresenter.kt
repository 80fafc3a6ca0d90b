/*
 * Fetches one page of notices, thirty per page, with the cached token and passes the records to
 * the view.
 */
package com.sysarel.appui.mvp.mine

import com.sysarel.appui.client.Client
import com.sysarel.appui.client.http
import com.sysarel.library.utils.PreferenceCache

class NoticePresenter(private val view: NoticeContract.IView) {
    fun getNoticeList(type: Int, pageNo: Int) {
        val apiService =  Client.create()
        val token: String = PreferenceCache.getToken()
        apiService.getNoticeList(token,type, pageNo,30).http(view) {
            onSuccess {
                // If data is null, the view callback is skipped; null records arrive as an empty
                // list.
                it.data?.let { data ->
                    view.onNoticeSuccess(data.records?:ArrayList())
                }
            }
        }
    }
}
