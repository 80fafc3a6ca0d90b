/*
 * Holds one address record as immutable values that Java serialization can write out and read back
 * whole.
 */
package com.sysarel.appui.model.bean

import java.io.Serializable

/**
 * Because this is a data class, equals, hashCode and copy use every field, params included.
 */
data class AddressBean(
    val addressArea: String,
    val addressCity: String,
    val addressFlag: Int,
    val addressId: String,
    val addressInfo: String,
    val addressName: String,
    val addressPhone: String,
    val addressProvince: String,
    val createTime: String,
    val createUser: String,
    val customerId: String,
    val delFlag: Int,
    val params: Params,
    val remark: String,
    val searchValue: String,
    val updateTime: String,
    val updateUser: String,
    val version: Int
): Serializable
