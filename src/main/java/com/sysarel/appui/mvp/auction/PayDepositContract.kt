/*
 * Pairs the deposit-payment success callback with the presenter call, which takes id, addressId
 * and payPwd.
 */
package com.sysarel.appui.mvp.auction

import com.sysarel.appui.mvp.BaseView

class PayDepositContract {
    interface IView : BaseView {
        fun onPayDepositSuccess()
    }

    interface Presenter {
        fun payDeposit(id: String, addressId: String, payPwd: String)
    }
}
