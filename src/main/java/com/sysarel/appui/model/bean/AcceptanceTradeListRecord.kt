/*
 * Immutable per-customer row holding an id and name, a finished-order count, three Int flag fields
 * and four Double totals.
 */
package com.sysarel.appui.model.bean

data class AcceptanceTradeListRecord(
    val customerId: String,
    val customerName: String,
    val finishOrderNum: Int,
    val flagAli: Int,
    val flagCard: Int,
    val flagWx: Int,
    val totalBuy: Double,
    val totalMall: Double,
    val useBuy: Double,
    val useMall: Double
)
