package com.sysarel.appui.network.entity

/**
 * 收益记录按分组的一页
 */
data class ProfitGroupBean(
    val current: Int,
    val pages: Int,
    val records: List<Record>,
    val size: Int,
    val total: Int
) {
    data class Record(
        val dataName: String
    )
}
