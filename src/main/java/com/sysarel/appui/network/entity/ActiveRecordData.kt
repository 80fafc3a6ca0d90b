/*
 * Holds a mutable ActiveRecordBean list plus the Int fields current, pages, size and total.
 */
package com.sysarel.appui.network.entity

data class ActiveRecordData(
    val current: Int,
    val pages: Int,
    val records: MutableList<ActiveRecordBean>,
    val size: Int,
    val total: Int
)
