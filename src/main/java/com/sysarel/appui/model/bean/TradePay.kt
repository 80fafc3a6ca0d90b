/*
 * Holds one payee record with bank, account and audit fields as read-only values, and can be
 * Java-serialized.
 */
package com.sysarel.appui.model.bean

import java.io.Serializable

/**
 * Every property is non-null with no default, so each constructor call must supply all sixteen
 * values.
 */
data class TradePay(
    val bankName: String,
    val createTime: String,
    val createUser: String,
    val customerId: String,
    val delFlag: Int,
    val params: String,
    val payeeAccount: String,
    val payeeId: String,
    val payeeName: String,
    val payeeType: Int,
    val payeeUrl: String,
    val remark: String,
    val searchValue: String,
    val updateTime: String,
    val updateUser: String,
    val version: Int
):Serializable
