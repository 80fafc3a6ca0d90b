/*
 * Holds one bill: its id, name and Double amount.
 */
package com.sysarel.appui.network.entity

data class PhoneBillBean(
    val billId: String,
    val billName: String,
    val moneyNum: Double
)
