/*
 * Declares the view callbacks for coin-out: one on success, and one that delivers a CoinBuyBean
 * fetched by id.
 */
package com.sysarel.pangke.mvp

import com.sysarel.appui.mvp.BaseView
import com.sysarel.appui.network.entity.CoinBuyBean

class CoinOutContact {
    interface IView : BaseView {
        fun onCoinOutSuccess()
        fun onGetCoinByIdSuccess(bean: CoinBuyBean)
    }

}
