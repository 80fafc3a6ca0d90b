/*
 * Carries one page of MyAuctionRecordBean items with its page number, page size and next-page
 * flag.
 */
package com.sysarel.appui.mvp.auction

data class MyAuctionRecordData (val hasNextPage: Boolean,
                                val list: List<MyAuctionRecordBean>,
                                val pageNum: Int,
                                val pageSize: Int)
