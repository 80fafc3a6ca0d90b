/*
 * Holds one matched trade as an immutable value: the buying and selling users, match time,
 * amounts, money totals, integer status codes and a screenshot string.
 */
package com.sysarel.appui.model.bean

import com.sysarel.appui.network.entity.UserBean

data class TradeRecordDetailBean(
    val buyUser: UserBean,
    val cuId: Int,
    val currentType: Int,
    val matchTime: Long,
    val matchUserId: String,
    val money: Double,
    val num: Double,
    val sellUser: UserBean,
    val serialVersionUID: Int,
    val status: Int,
    val sumMoney: Double,
    val tradeNum: String,
    val screenshot: String,
    val type: Int
)
