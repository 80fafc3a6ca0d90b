/*
 * Holds one champion record as immutable fields; every value, timestamps and params included, is a
 * String except delFlag and version, which are Ints.
 */
package com.sysarel.appui.network.entity

data class RankChampionBean(
    val championCycle: String,
    val createTime: String,
    val createUser: String,
    val customerHead: String,
    val customerId: String,
    val customerName: String,
    val customerPhone: String,
    val delFlag: Int,
    val params: String,
    val recordId: String,
    val remark: String,
    val searchValue: String,
    val updateTime: String,
    val updateUser: String,
    val version: Int
)
