/*
 * Holds one payee record as a read-only value whose sixteen properties are all required, non-null
 * and without defaults.
 */
package com.sysarel.appui.model.bean

data class Payee(
    val bankName: String,
    val createTime: String,
    val createUser: String,
    val customerId: String,
    val delFlag: Int,
    val params: Any,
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
)
