/*
 * One page of WelfareRecordBean entries, with its current page number, page count, page size and
 * total.
 */
package com.sysarel.appui.model.bean

data class WelfareRecord(
    val current: Int,
    val pages: Int,
    val records: List<WelfareRecordBean>,
    val size: Int,
    val total: Int
)
