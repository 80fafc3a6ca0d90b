/*
 * Defines a paged request for collected goods and the view callback that receives each page's
 * goods and whether another page follows.
 */
package com.sysarel.appui.mvp.mine

import com.sysarel.appui.model.bean.GoodBean
import com.sysarel.appui.mvp.BaseView

class CollectGoodContract {
    interface IView : BaseView {
        fun onCollectGoodSuccess(list: List<GoodBean>, hasNextPage: Boolean)
    }

    interface Presenter {
        fun getCollectGoods(pageNo: Int)
    }
}
