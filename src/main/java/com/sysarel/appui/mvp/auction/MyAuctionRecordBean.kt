/*
 * Holds one auction entry with its product, price, deposit amount, auctionStatus and creation
 * time.
 */
package com.sysarel.appui.mvp.auction

data class MyAuctionRecordBean(
    val auctionStatus: Int,
    val createTime: String,
    val customerId: String,
    val depositAmount: Double,
    val id: Int,
    val price: Double,
    val productId: Int,
    val productImg: String,
    val productName: String
)
