/*
 * Holds one immutable payee record: bank and payee details, integer type and flag codes, and audit
 * fields.
 */
package com.sysarel.appui.network.entity

import java.io.Serializable

/**
 * Implements Serializable so instances can pass through Java serialization.
 */
data class PayWayBean(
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
    val version: String
) : Serializable
