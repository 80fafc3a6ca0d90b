/*
 * Declares the goods-list callback, which receives a nullable list and a next-page flag, and a
 * paged query with optional classifyId, productName and partitionId filters.
 */
package com.sysarel.appui.mvp.goods

import com.sysarel.appui.model.bean.GoodBean
import com.sysarel.appui.mvp.BaseView

class GoodListContract {
    interface IView : BaseView {
        fun onGoodListSuccess(goods: List<GoodBean>?, hasNextPage: Boolean)

    }

    interface Presenter {
        fun getGoodsData(pageNo: Int, classifyId: String?, productName: String?, partitionId: String?)
    }
}
