/*
 * Declares the callback a view implements to receive the loaded coin list.
 */
package com.sysarel.appui.contract

import com.sysarel.appui.mvp.BaseView

class SelectMyCoinListContract {
    interface IView : BaseView {
        fun onMyCoinListSuccess(datas: List<MyCoinBean>)

    }
}
