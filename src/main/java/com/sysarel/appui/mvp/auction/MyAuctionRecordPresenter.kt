/*
 * Fetches one page of auction records using the cached token, then passes the list and the
 * next-page flag to the view.
 */
package com.sysarel.appui.mvp.auction

import com.sysarel.appui.app.ApiService
import com.sysarel.appui.client.Client
import com.sysarel.appui.client.http
import com.sysarel.appui.mvp.BaseBean
import com.sysarel.library.utils.PreferenceCache

class MyAuctionRecordPresenter(val view: MyAuctionRecordContract.IView) :
    MyAuctionRecordContract.Presenter {
    /**
     * Each request asks for 30 items at pageNo, and the view is passed to http along with the
     * call.
     */
    override fun getAuctionListData(pageNo: Int) {
        http(
            Client.create<ApiService>()
                .getMyAuctionListBean(PreferenceCache.getToken(), pageNo, 30), view
        ) {
            // When data is missing, the view gets a null list and false for hasNextPage, so
            // onMyAuctionListSuccess must accept a null list.
            it.onSuccess(onSuccess = { result: BaseBean<MyAuctionRecordData?> ->
                view.onMyAuctionListSuccess(
                    result.data?.list,
                    result.data?.hasNextPage ?: false
                )
            })
        }
    }


}
