/*
 * Declares the view callback that receives one page of cash records.
 */
package com.sysarel.appui.mvp.mine

import com.sysarel.appui.mvp.BaseView

class CashRecordContract {
    interface IView : BaseView {
        fun onCashRecordSuccess(list: List<CashRecordBean>)
    }
}
