/*
 * Carries one shop's details and its products as GoodBean items; the presenter passes it, possibly
 * null, to the view's success callback.
 */
package com.sysarel.appui.mvp.goods

import com.sysarel.appui.model.bean.GoodBean

data class ShopDetailBean(
    val applyStatus: Int,
    val createTime: String,
    val customerId: String,
    val id: Int,
    val loginName: String,
    val products: MutableList<GoodBean>,
    val shopAddress: String,
    val shopLogo: String,
    val shopName: String,
    val shopNumber: Int,
    val shopPhone: String,
    val shopService: String,
    val shopStar: Int,
    val shopStatus: Int
)
