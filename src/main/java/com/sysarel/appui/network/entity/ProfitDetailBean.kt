package com.sysarel.appui.network.entity

/**
 * 收益详情的一页记录
 */
data class ProfitDetailBean(
    val current: Int,
    val pages: Int,
    val records: List<Record>,
    val size: Int,
    val total: Int
) {
    data class Record(
        val createTime: String?,
        val profitMoney: Double,
        val profitRemark: String?,
        val sourceInviteCode: String?
    )
}
