/*
 * Pairs a presenter request that checks shop application status with the view callback that
 * receives it.
 */
package com.sysarel.appui.mvp.mine

import com.sysarel.appui.mvp.BaseView

class CheckShopApplyShopContract {
    interface IView : BaseView {
        fun onApplyStatusSuccess(status: Int)
    }

    interface Presenter {
        fun checkApplyStatus()
    }
}
