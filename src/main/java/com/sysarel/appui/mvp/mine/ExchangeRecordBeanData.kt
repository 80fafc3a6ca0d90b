/*
 * Holds one page of exchange records with paging info, where hasNextPage tells the caller whether
 * to request another page.
 */
package com.sysarel.appui.mvp.mine

data class ExchangeRecordBeanData(
    val hasNextPage: Boolean,
    val list: List<ExchangeRecordBean>,
    val pageNum: Int,
    val pageSize: Int
)
