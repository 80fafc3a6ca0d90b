/*
 * Holds one page of recharge bill records plus its paging counters.
 */
package com.sysarel.appui.network.entity

data class ReChargeBillBean(
    val current: Int,
    val pages: Int,
    val records: List<Record>,
    val size: Int,
    val total: Int
) {
    /**
     * Each bill keeps its status as a raw Int code.
     */
    data class Record(
        val billName: String,
        val createTime: String,
        val rechargeStatus: Int
    )
}
