/*
 * Holds one auction order with its product, price and receiver fields; it is Serializable, and
 * productNum is its only mutable field.
 */
package com.sysarel.appui.mvp.auction

import java.io.Serializable

data class AuctionOrderBean(
    val createTime: String,
    val customerId: String,
    val delFlag: Int,
    val id: String,
    val orderNumber: String,
    val orderPrice: Double,
    val orderReceiver: String,
    val orderStatus: Int,
    val productId: String,
    val productImg: String,
    val productName: String,
    var productNum: Int,
    val productPrice: Double,
    val receiverPhone: String,
    val shopId: String
) : Serializable
