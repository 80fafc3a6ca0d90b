/*
 * Callbacks for goods-type and goods results; both parameters are nullable, so implementers must
 * handle a null result.
 */
package com.sysarel.appui.mvpview

import com.sysarel.appui.model.bean.GoodListBean
import com.sysarel.appui.model.bean.SearchBean
import com.sysarel.mvplib.MvpNetView

interface SearchView : MvpNetView {

    fun onGoodsTypeResult(result: SearchBean?)

    fun onGoodsResult(result: GoodListBean?)
}
