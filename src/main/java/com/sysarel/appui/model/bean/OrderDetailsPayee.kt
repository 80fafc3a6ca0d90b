/*
 * Holds one payee record from order details as an immutable data class, with generated equals,
 * hashCode, toString and copy over all sixteen properties.
 */
package com.sysarel.appui.model.bean

import java.io.Serializable

/**
 * Java serialization of this class fails at runtime unless the object held in params is itself
 * serializable, because params is typed Any.
 */
data class OrderDetailsPayee(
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
): Serializable
