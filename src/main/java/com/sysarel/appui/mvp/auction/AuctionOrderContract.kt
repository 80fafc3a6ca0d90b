/*
 * Auction order contract: the presenter lists orders by type and page, and confirms, deletes or
 * pays one by id; each action has its own success callback on the view.
 */
package com.sysarel.appui.mvp.auction

import com.sysarel.appui.mvp.BaseView

class AuctionOrderContract {
    interface IView : BaseView{
        fun onOrderListSuccess(list: List<AuctionOrderBean>, hasNext: Boolean)
        fun onConfirmOrderSuccess()
        fun onDeleteOrderSuccess()
        fun onPayOrderSuccess()
    }
    interface Presenter{
        fun getMyOrderList(type: Int, pageNo: Int)
        fun confirmOrder(id: String)
        fun deleteOrder(id: String)
        fun payOrder(id: String, payPass: String,num:String)
    }
}
