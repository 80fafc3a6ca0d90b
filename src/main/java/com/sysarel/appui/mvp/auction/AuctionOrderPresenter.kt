/*
 * Issues the auction-order requests behind a view: listing a page of orders, paying for one and
 * confirming one. Each method creates an ApiService, reads the saved token, runs the call through
 * http with the view, and reports success back through the view's callbacks.
 */
package com.sysarel.appui.mvp.auction

import com.sysarel.appui.app.ApiService
import com.sysarel.appui.client.Client
import com.sysarel.appui.client.http
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.library.utils.PreferenceCache

class AuctionOrderPresenter(val view: AuctionOrderContract.IView):AuctionOrderContract.Presenter {
    override fun getMyOrderList(type: Int, pageNo: Int) {
        val service: ApiService = Client.create()
        val token = PreferenceCache.getToken()
        // Page size is fixed at 30.
        http(service.getAuctionOrderList(token, type, pageNo, 30), view) {
            onSuccess {
                it.data?.apply {
                    // When data is null the view gets no callback at all, and a null list becomes
                    // an empty list so the view always receives a non-null list.
                    view.onOrderListSuccess(list ?: arrayListOf(),hasNextPage)
                }
            }
        }
    }
    override fun payOrder(id: String, payPass: String, num: String) {
        val service: ApiService = Client.create()
        val token = PreferenceCache.getToken()
        http(service.payAuctionOrder(token, id, payPass, num),view) {
            onSuccess {
                it.msg.toast()
                view.onPayOrderSuccess()
            }
        }
    }

    override fun confirmOrder(id: String) {
        val service: ApiService = Client.create()
        val token = PreferenceCache.getToken()
        http(service.confirmAuctionOrder(token, id), view) {
            onSuccess {
                it.msg.toast()
                view.onConfirmOrderSuccess()
            }
        }
    }

    override fun deleteOrder(id: String) {}
}
