/*
 * Declares the view callback fired after a bank card update and the presenter call that takes the
 * holder name and bank details.
 */
package com.sysarel.appui.mvp.mine

import com.sysarel.appui.mvp.BaseView

class PayStyleContract {
    interface IView : BaseView {
        fun onPayStyleSuccess()
    }

    interface Presenter {
        fun setPayStyle(
            name: String,
            bankName: String,
            bankAddress: String,
            bankId: String
        )
    }
}
