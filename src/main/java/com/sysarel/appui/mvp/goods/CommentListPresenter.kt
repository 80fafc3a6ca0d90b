/*
 * Requests one page of comments for a workId using the cached token, and forwards the resulting
 * PageData to the view.
 */
package com.sysarel.appui.mvp.goods

import com.sysarel.appui.app.ApiService
import com.sysarel.appui.client.Client
import com.sysarel.appui.client.http
import com.sysarel.appui.app.bean.PageData
import com.sysarel.appui.model.bean.CommentRecord
import com.sysarel.appui.mvp.BaseBean
import com.sysarel.library.utils.PreferenceCache

class CommentListPresenter(val view: CommentListContract.IView) : CommentListContract.Presenter {
    /**
     * pageNum and pageSize are passed to getCommonts unchanged, so the caller chooses the page
     * size; MyAuctionRecordPresenter fixes its size at 30.
     */
    override fun getCommentsData(workId: String, pageNum: Int, pageSize: Int) {
        http(Client.create<ApiService>()
            .getCommonts(PreferenceCache.getToken(), workId, pageNum, pageSize)
            , view){
            it.onSuccess(onSuccess = { result: BaseBean<PageData<CommentRecord>?> ->
                if(result.data != null) {
                    view.onCommentsSuccess(result.data!!)
                }
            })
        }
    }

}
