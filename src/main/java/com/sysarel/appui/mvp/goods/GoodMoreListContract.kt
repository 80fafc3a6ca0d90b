/*
 * Declares the callback a view implements to receive a loaded goods list.
 */
package com.sysarel.appui.mvp.goods

import com.sysarel.appui.model.bean.GoodBean
import com.sysarel.appui.mvp.BaseView

class GoodMoreListContract {
    interface IView : BaseView {
        fun onGoodMoreListSuccess(goods: List<GoodBean>)
    }
}
