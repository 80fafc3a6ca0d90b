/*
 * Holds a list of Record entries, each pairing createTime with rewardName, alongside four Int
 * counters.
 */
package com.sysarel.appui.network.entity

data class DrawListBean(
    val current: Int,
    val pages: Int,
    val records: List<Record>,
    val size: Int,
    val total: Int
) {
    data class Record(
        val createTime: String,
        val rewardName: String
    )
}
