/*
 * Callbacks a record screen implements to receive coin-in records and withdrawal records.
 */
package com.sysarel.pangke.mvp

import com.sysarel.appui.mvp.BaseView

class CoinRecordContract {
    interface IView:BaseView{
        fun onCoinInSuccess(list: MutableList<CoinInBean>)

        fun onCoinOutSuccess(list: MutableList<CoinRecordBean>)
    }
}
