/*
 * Holds one rush financing entry: Long start and end values, with Double amounts and duration.
 */
package com.sysarel.appui.network.entity

data class RushFinancBean(
    val financRushOff: String,
    val rushFinancEnd: Long,
    val rushFinancMoney: Double,
    val rushFinancName: String,
    val rushFinancStar: Long,
    val rushFinancTimeLong: Double,
    val rushFinancTotalMoney: Double
)
