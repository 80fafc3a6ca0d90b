/*
 * Holds one profit record as read from the server, with amounts as doubles and status, deletion
 * and version flags as integers.
 */
package com.sysarel.appui.mvp.mine

/**
 * Element type of ProfitListData.records and of the list passed to ProfitListContract.IView.
 */
data class ProfitListBean(
    val createTime: String,
    val createUser: String,
    val customerId: String,
    val customerName: String,
    val customerPhone: String,
    val delFlag: Int,
    val params: String,
    val profitId: String,
    val profitMoney: Double,
    val profitNum: Double,
    val profitRemark: String,
    val profitStatus: Int,
    val profitType: String,
    val remark: String,
    val searchValue: String,
    val sourceId: String,
    val sourceInviteCode: String,
    val updateTime: String,
    val updateUser: String,
    val version: Int
)
