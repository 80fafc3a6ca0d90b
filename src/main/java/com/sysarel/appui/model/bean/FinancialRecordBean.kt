/*
 * Holds one record in a data class of read-only properties, all nullable and none defaulted, so
 * each constructor call must pass all twenty values, null included.
 */
package com.sysarel.appui.model.bean

data class FinancialRecordBean(
    val createTime: String?,
    val createUser: String?,
    val customerId: String?,
    val customerName: String?,
    val customerPhone: String?,
    val delFlag: Double?,
    val interestContract: String?,
    val interestCycle: Int?,
    val interestId: String?,
    val interestName: String?,
    val interestNum: Double?,
    val interestRate: Double?,
    val interestStatus: Int?,
    val overTime: String?,
    val params: Any?,
    val remark: String?,
    val searchValue: String?,
    val updateTime: String?,
    val updateUser: String?,
    val version: Int?
)
