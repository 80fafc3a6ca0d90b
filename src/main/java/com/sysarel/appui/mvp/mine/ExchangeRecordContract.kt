/*
 * Pairs the view callback that receives a page of exchange records with the presenter call that
 * asks for a page by type and page number.
 */
package com.sysarel.appui.mvp.mine

import com.sysarel.appui.mvp.BaseView

class ExchangeRecordContract {


    interface IView : BaseView {
        fun onExchangeRecordSuccess(list: List<ExchangeRecordBean>, hasNextPage: Boolean)
    }

    interface Presenter {
        fun getExchangeRecords(type: Int, pageNo: Int)
    }


}
