/*
 * Pairs the view's shop-detail success callback with the presenter request that triggers it.
 */
package com.sysarel.appui.mvp.goods

import com.sysarel.appui.mvp.BaseView

class ShopDetailContract {
    interface IView : BaseView {
        fun onShopDetailSuccess(shopBean : ShopDetailBean?)
    }
    interface Presenter{
        fun getShopDetailData(id :String)
    }
}
