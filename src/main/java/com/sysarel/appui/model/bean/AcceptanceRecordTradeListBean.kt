/*
 * Immutable holder pairing a Record list with current, pages, size and total counters.
 */
package com.sysarel.appui.model.bean

data class AcceptanceRecordTradeListBean(
    val current: Int,
    val pages: Int,
    val records: List<Record>,
    val size: Int,
    val total: Int
)
