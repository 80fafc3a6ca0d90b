/*
 * Loads one page of collected goods: it sends the stored token, the page number and a fixed page
 * size of 30 to getCollctList, then passes the list and the next-page flag to the view.
 */
package com.sysarel.appui.mvp.mine

import com.sysarel.appui.app.ApiService
import com.sysarel.appui.client.Client
import com.sysarel.appui.client.http
import com.sysarel.library.utils.PreferenceCache

class CollectGoodPresenter(private val view: CollectGoodContract.IView) :
    CollectGoodContract.Presenter {

    /**
     * Each success calls the view, even when the response has no data: it then gets an empty list
     * and hasNextPage false, so paging stops.
     */
    override fun getCollectGoods(pageNo: Int) {
        Client.create<ApiService>().getCollctList(PreferenceCache.getToken(), pageNo, 30)
            .http(view) {
                this.onSuccess {
                    this@CollectGoodPresenter.view.onCollectGoodSuccess(
                        it.data?.list ?: arrayListOf(),
                        it.data?.hasNextPage ?: false
                    )
                }
            }
    }

}
