/*
 * Auction list contract: goods loaded for one classify id reach the view as a list.
 */
package com.sysarel.appui.mvp.auction

import com.sysarel.appui.model.bean.GoodBean
import com.sysarel.appui.mvp.BaseView

class AuctionListContract {
    interface IView : BaseView {
        fun onAuctionGoodListSuccess(datas: List<GoodBean>)
    }

    interface Presenter {
        fun getAuctionData(classifyId: String)
    }
}
