/*
 * Holds one record as immutable fields for a customer, a financing entry with amount, rate and
 * status, and create and update details; as a data class it compares, copies and prints all
 * nineteen fields.
 */
package com.sysarel.appui.model.bean

data class WelfareRecordBean(
    val createTime: String,
    val createUser: String,
    val customerId: String,
    val customerName: String,
    val customerPhone: String,
    val delFlag: Double,
    val financContract: String,
    val financId: String,
    val financName: String,
    val financNum: Double,
    val financRate: Double,
    val financStatus: Int,
    val overTime: String,
    val params: Any,
    val remark: String,
    val searchValue: String,
    val updateTime: String,
    val updateUser: String,
    val version: Int
)
