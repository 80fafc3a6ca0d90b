/*
 * Declares the goods-detail view callbacks, one for a GoodDetailBean and one for a
 * SpecificationBean list. The Presenter here declares only the specification request.
 */
package com.sysarel.appui.mvp.goods

import com.sysarel.appui.model.bean.GoodDetailBean
import com.sysarel.appui.model.bean.SpecificationBean
import com.sysarel.appui.mvp.BaseView

class GoodDetailContract {
    interface IView : BaseView {
        fun onDetailSuccess(detailBean: GoodDetailBean)
        fun onSpecificationSuccess(detailBean: List<SpecificationBean>)
    }

    interface Presenter {
        fun getSpecficationBean(id: String)
    }
}
