/*
 * Holds one auction item's data as immutable values: name, images and text, start and increment
 * amounts, deposit, price, start and end times, and status flags.
 */
package com.sysarel.appui.model.bean

/**
 * Every property is a non-nullable val, so each instance keeps the values it was constructed with.
 */
data class AuctionDetailBean(
    val classifyId: String,
    val createTime: String,
    val deposit: Double,
    val endTime: String,
    val flagTop: Int,
    val id: String,
    val incrAmount: Double,
    val productAlbum: String,
    val productContext: String,
    val productImg: String,
    val productName: String,
    val productPrice: Double,
    val productStatus: Int,
    val startPrice: Double,
    val flagFinish: Int,
    val startTime: String,
    val rateStr: String
)
