/*
 * A page of Record entries with paging counters, made Serializable so Java serialization can write
 * it.
 */
package com.sysarel.appui.network.entity

import java.io.Serializable

data class RateListBean(
    val current: Int,
    val pages: Int,
    val records: List<Record>,
    val size: Int,
    val total: Int
) : Serializable {
    /**
     * Record must be Serializable too, or serializing records fails.
     */
    data class Record(
        val createTime: String,
        val rateNum: Double,
        val remark: String,
        val financShowRate: String,
        val financCycle: Int,
        val financMin: Double,
        val financMax: Double,
        val financName: String,
        val financId: String
    ) : Serializable

}
