/*
 * Holds one withdrawal record; CoinRecordPresenter.cashRecord passes lists of these to
 * onCoinOutSuccess. Every field is non-nullable; amounts and market value are Double, while
 * status, delete flag and version are Int.
 */
package com.sysarel.pangke.mvp

data class CoinRecordBean(
    val cashAmount: Double,
    val cashDestination: String,
    val cashHash: String,
    val cashId: String,
    val cashStatus: Int,
    val cashTag: String,
    val createTime: String,
    val createUser: String,
    val customerId: String,
    val customerName: String,
    val customerPhone: String,
    val delFlag: Int,
    val marketValue: Double,
    val moneyType: String,
    val params: String,
    val remark: String,
    val searchValue: String,
    val updateTime: String,
    val updateUser: String,
    val version: Int
)
