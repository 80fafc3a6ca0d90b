/*
 * Fetches auction detail and adds an auction through the API, both sending the cached token, and
 * routes each reply to the view's callbacks.
 */
package com.sysarel.appui.mvp.auction

import com.sysarel.appui.app.ApiService
import com.sysarel.appui.client.Client
import com.sysarel.appui.client.http
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.model.bean.AuctionDetailBean
import com.sysarel.appui.mvp.BaseBean
import com.sysarel.library.utils.LoginOutUtil
import com.sysarel.library.utils.PreferenceCache

class AuctionDetailPresenter(private val view: AuctionDetailContract.IView) :
    AuctionDetailContract.Presenter {
    override fun getAuctionDetailData(id: String) {
        http<BaseBean<AuctionDetailBean>>(
            Client.create<ApiService>()
                .getAuctionDetainBean(PreferenceCache.getToken(), id)
        ) {
            onSuccess {
                // Code 0 passes the data on, which may be null; code 2 logs out without telling
                // the view; any other code toasts the message and reports failure.
                when (it.code) {
                    0 -> {
                        view.onAuctionDetailSuccess(it.data)
                    }
                    2 -> {
                        LoginOutUtil.LoginOut()
                    }
                    else -> {
                        it.msg.toast()
                        view.onFailure()
                    }
                }
            }
            onFail {
                it.toast()
                view.onFailure()
            }
            // This request passes no view to http, so the loading indicator is hidden here.
            onFinally {
                view.hideLoading()
            }
        }
    }

    override fun addAuction(id: String) {
        // The view is passed to http, and onSuccess toasts the reply message and notifies the view
        // without checking its code.
        http<BaseBean<Any>>(Client.create<ApiService>().addAuction(PreferenceCache.getToken(),id,1),view) {
            onSuccess {
                it.msg.toast()
                view.onAddAuctionSuccess()
            }
        }
    }

}
