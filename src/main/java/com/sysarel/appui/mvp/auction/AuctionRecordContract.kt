/*
 * Pairs a view callback and a presenter for paging through an auction's records by id.
 */
package com.sysarel.appui.mvp.auction

import com.sysarel.appui.mvp.BaseView

class AuctionRecordContract  {
    interface IView : BaseView {
        fun onAuctionListSuccess(datas: List<AuctionRecordBean>?, hasNextPage: Boolean)
    }

    interface Presenter {
        fun getAuctionListData(id: String, pageNo: Int)

    }
}
