/*
 * Loads the auction goods for a classify id, using the cached token, and passes them to the view.
 */
package com.sysarel.appui.mvp.auction

import com.sysarel.appui.client.Client
import com.sysarel.appui.client.http
import com.sysarel.library.utils.PreferenceCache

class AuctionListPresenter(private val view: AuctionListContract.IView) :
    AuctionListContract.Presenter {
    override fun getAuctionData(classifyId:String) {
        // 该分类的拍品，以商品列表交给视图
        Client.create().getAuctionGoodListBean(PreferenceCache.getToken(), classifyId).http(view) {
            onSuccess {
                // A null data field becomes an empty list, so the view never gets null.
                view.onAuctionGoodListSuccess(it.data ?: ArrayList())
            }
        }
    }
}
