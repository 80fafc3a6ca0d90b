/*
 * Holds one business record; the fields typed Any accept a non-null value of any type.
 */
package com.sysarel.appui.model.bean

/**
 * height is the only var and defaults to 0, yet it still takes part in equals, hashCode and copy.
 */
data class StoreBean(
    val applyContext: String,
    val applyStatus: Int,
    val businessAddress: String,
    val businessId: String,
    val businessLicense: String,
    val businessLogo: String,
    val businessName: String,
    val businessPhone: String,
    val createTime: String,
    val createUser: Any,
    val customerId: String,
    val customerName: Any,
    val customerPhone: Any,
    val delFlag: Int,
    val params: Any,
    val remark: Any,
    val searchValue: Any,
    val updateTime: Any,
    val updateUser: Any,
    var height: Int = 0,
    val version: Int
)
