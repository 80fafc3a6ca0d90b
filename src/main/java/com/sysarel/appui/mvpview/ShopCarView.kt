/*
 * Callbacks delivering shopping-car data as a ShoppingBean and goods as a GoodListBean to the
 * implementing view.
 */
package com.sysarel.appui.mvpview

import com.sysarel.appui.model.bean.GoodListBean
import com.sysarel.appui.model.bean.ShoppingBean
import com.sysarel.mvplib.MvpNetView

interface ShopCarView : MvpNetView {

    fun onShopCarData(result: ShoppingBean)

    fun onGoodsBeanData(result: GoodListBean)
}
