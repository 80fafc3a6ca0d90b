/*
 * One page of auction orders, with its page number, page size and more-pages flag.
 */
package com.sysarel.appui.mvp.auction

data class AuctionOrderBeanData(
    val hasNextPage: Boolean,
    val list: List<AuctionOrderBean>,
    val pageNum: Int,
    val pageSize: Int
)
