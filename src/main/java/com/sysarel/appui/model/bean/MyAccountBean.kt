/*
 * Immutable account record that holds its amounts as Doubles, keeps dates both as Long fields and
 * as String times, and nests a Params object.
 */
package com.sysarel.appui.model.bean

/**
 * As a data class, equals, hashCode and copy cover all twenty-two non-null constructor fields, and
 * lockedCoin is a String while the other coin amounts are Doubles.
 */
data class MyAccountBean(
    val balanceCoin: Double,
    val createDate: Long,
    val id: String,
    val insuranceCoin: Double,
    val updateDate: Long,
    val userId: String,
    val warrantCoin: Double,
    val lockedCoin: String,
    val coinNum: Double,
    val createTime: String,
    val createUser: String,
    val customerId: String,
    val delFlag: Int,
    val moneyNum: Double,
    val params: Params,
    val payPass: String,
    val remark: String,
    val rmbNum: Double,
    val searchValue: String,
    val updateTime: String,
    val updateUser: String,
    val version: Int
)
