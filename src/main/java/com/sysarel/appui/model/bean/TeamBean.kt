/*
 * Holds one customer record with level, count and power fields; every property is read-only.
 */
package com.sysarel.appui.model.bean

/**
 * No property has a default, so callers must pass all fourteen values.
 */
data class TeamBean(
    val agentPower: Double,
    val createTime: String,
    val customerHead: String,
    val customerId: String,
    val customerName: String,
    val customerPhone: String,
    val levelName: String,
    val levelStar: Int,
    val salfAuthNum: Int,
    val salfNum: Int,
    val teamAuthNum: Int,

    val teamNum: Int,
    val salfPower: Double,
    val teamPower: Double
)
