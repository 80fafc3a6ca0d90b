/*
 * Holds one exchange record: amount, creation time, a direction code, and the name and phone of
 * both sides.
 */
package com.sysarel.appui.mvp.mine

data class ExchangeRecordBean(
    val amount: Double,
    val createTime: String,
    val directType: Int,
    val fromName: String,
    val fromPhone: String,
    val toName: String,
    val toPhone: String
)
