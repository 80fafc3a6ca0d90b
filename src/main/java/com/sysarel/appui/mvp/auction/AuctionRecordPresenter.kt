/*
 * Loads one 30-item page of auction records for a given id and passes the list and the next-page
 * flag to the view.
 */
package com.sysarel.appui.mvp.auction

import com.sysarel.appui.app.ApiService
import com.sysarel.appui.client.Client
import com.sysarel.appui.client.http
import com.sysarel.library.utils.PreferenceCache

class AuctionRecordPresenter(val view: AuctionRecordContract.IView):AuctionRecordContract.Presenter {
    override fun getAuctionListData(id: String, pageNo: Int) {
        val service: ApiService = Client.create()
        val token = PreferenceCache.getToken()
        http(service.getAuctionListBean(token, id, pageNo, 30),view) {
            onSuccess {
                // Null data yields a null list and a false hasNextPage, which the view must
                // handle.
                view.onAuctionListSuccess(it.data?.list, it.data?.hasNextPage ?: false)
            }
        }
    }
}
