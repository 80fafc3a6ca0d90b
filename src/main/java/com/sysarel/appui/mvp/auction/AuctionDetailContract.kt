/*
 * Contract for the auction detail screen: the presenter loads detail or adds an auction by id, and
 * reports back through the view.
 */
package com.sysarel.appui.mvp.auction

import com.sysarel.appui.model.bean.AuctionDetailBean
import com.sysarel.appui.mvp.BaseView

class AuctionDetailContract {
    interface IView : BaseView{
        fun onAuctionDetailSuccess(datas: AuctionDetailBean?)
        fun onAddAuctionSuccess()
    }
    interface Presenter{
        fun getAuctionDetailData(id: String)
        fun addAuction(id: String)
    }
}
