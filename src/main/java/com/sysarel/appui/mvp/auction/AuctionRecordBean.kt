/*
 * Holds one entry of an auction record list, with bidder details and price.
 */
package com.sysarel.appui.mvp.auction

data class AuctionRecordBean(
    val amount: Int,
    val createTime: String,
    val customerId: String,
    val customerNumber: String,
    val customerPhone: String,
    val id: Int,
    val price: Int
)
