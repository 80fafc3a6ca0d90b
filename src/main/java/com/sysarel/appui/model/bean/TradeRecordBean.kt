/*
 * Holds one trade record as an immutable value: buyer, mall, amounts, status codes and timestamps
 * kept as plain strings, plus its TradePay list.
 */
package com.sysarel.appui.model.bean

import java.io.Serializable

/**
 * As a data class, equals, hashCode and copy cover all thirty constructor properties; Java
 * serialization succeeds only if payList and every TradePay in it are serializable too.
 */
data class TradeRecordBean(
    val tradeNum: String,
    val buyId: String,
    val buyName: String,
    val buyPhone: String,
    val buyHead: String,
    val createTime: String,
    val createUser: String,
    val delFlag: Int,
    val mallId: String,
    val mallName: String,
    val mallPhone: String,
    val mallHead: String,
    val moneyNum: Double,
    val params: String,
    val payList: List<TradePay>,
    val remark: String,
    val searchValue: String,
    val tradeFinishTime: String,
    val tradeId: String,
    val tradeMatchTime: String,
    val tradePayTime: String,
    val tradePrice: Double,
    val tradeSerial: String,
    val tradeStatus: Int,
    val tradeType: Int,
    val tradeTypeName: String,
    val tradeVoucher: String,
    val updateTime: String,
    val updateUser: String,
    val version: Int
) : Serializable {
}
