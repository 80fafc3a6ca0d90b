/*
 * Defines the view callback and presenter request for paging money records by type.
 */
package com.sysarel.appui.mvp.mine

import com.sysarel.appui.mvp.BaseView

class MoneyRecordContract {
    interface IView : BaseView {
        fun onMoneyRecordSuccess(list : List<MoneyRecordBean>, hasNextPage : Boolean)
    }
    interface Presenter {
        fun getMoneyRecords(moneyType : Int, pageNo : Int)
    }
}
