/*
 * One callback delivering recommended goods as a GoodListBean to the implementing view.
 */
package com.sysarel.appui.mvpview

import com.sysarel.appui.model.bean.GoodListBean
import com.sysarel.mvplib.MvpNetView

interface RecommendGoodsView : MvpNetView {

    fun onRecommendGoodsData(datas: GoodListBean)
}
