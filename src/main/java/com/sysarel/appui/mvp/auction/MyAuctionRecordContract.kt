/*
 * View and presenter pair for paging auction records by page number only, without an id.
 */
package com.sysarel.appui.mvp.auction

import com.sysarel.appui.mvp.BaseView

class MyAuctionRecordContract {
    interface IView : BaseView {
        fun onMyAuctionListSuccess(datas: List<MyAuctionRecordBean>?, hasNextPage: Boolean)
    }

    interface Presenter {
        fun getAuctionListData(pageNo: Int)
    }
}
