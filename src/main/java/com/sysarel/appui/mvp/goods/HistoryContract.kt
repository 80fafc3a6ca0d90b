/*
 * Declares the view callback that receives the stored search-history entries.
 */
package com.sysarel.appui.mvp.goods

import com.sysarel.appui.mvp.BaseView

class HistoryContract {
    interface IView : BaseView {
        fun onGoodsTypeResult(result: List<String>)
    }
}
