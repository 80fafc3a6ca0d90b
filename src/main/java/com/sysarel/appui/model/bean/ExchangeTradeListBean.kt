/*
 * Wraps one page of exchange records with its paging counters.
 */
package com.sysarel.appui.model.bean

data class ExchangeTradeListBean(
    val current: Int,
    val pages: Int,
    val records: List<ExchangeRecord>,
    val size: Int,
    val total: Int
)
