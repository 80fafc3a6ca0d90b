/*
 * Holds one record of team figures as an immutable data class, with equality, copy and toString
 * generated from its twenty constructor properties.
 */
package com.sysarel.appui.model.bean

/**
 * No property has a default or allows null, so callers must supply all twenty values.
 */
data class MyTeamCountBean(
    val agentAreaName: String,
    val agentId: String,
    val agentName: String,
    val agentPower: Double,
    val agentStar: Int,
    val anchorId: String,
    val anchorName: String,
    val anchorStar: Int,
    val areaId: String,
    val customerId: String,
    val levelId: String,
    val levelName: String,
    val levelStar: Int,
    val salfPower: Double,
    val maxPower: Double,
    val minPower: Double,
    val salfAuthNum: Int,
    val salfNum: Int,
    val teamAuthNum: Int,
    val teamPower: Double
)
