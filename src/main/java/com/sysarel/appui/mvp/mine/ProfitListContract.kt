/*
 * Declares the view callback that receives a loaded list of profit records.
 */
package com.sysarel.appui.mvp.mine

import com.sysarel.appui.mvp.BaseView

class ProfitListContract {
    interface IView : BaseView {
        fun onProfitListSuccess(list: List<ProfitListBean>)
    }
}
