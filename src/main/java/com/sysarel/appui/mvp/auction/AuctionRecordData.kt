/*
 * One page of auction records, with whether another page follows.
 */
package com.sysarel.appui.mvp.auction

data class AuctionRecordData(
    val hasNextPage: Boolean,
    val list: List<AuctionRecordBean>,
    val pageNum: Int,
    val pageSize: Int
)
