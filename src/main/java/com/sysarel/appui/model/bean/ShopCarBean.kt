/*
 * Groups one shop's cart items with their subtotal; isSelect, allPrice and cars can change in
 * place.
 */
package com.sysarel.appui.model.bean

import java.io.Serializable

data class ShopCarBean(
    val cars: MutableList<GoodCarBean>,
    val shopId: String?,
    val shopName: String?,
    var isSelect: Boolean = false,
    var allPrice: Double//小记
) : Serializable
