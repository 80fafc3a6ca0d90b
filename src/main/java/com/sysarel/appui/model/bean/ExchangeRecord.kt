/*
 * Holds one exchange entry: the coin and amount given, the coin and amount received, and customer
 * details.
 */
package com.sysarel.appui.model.bean

/**
 * Fields typed Any have no fixed type, so callers must check what they hold before use.
 */
data class ExchangeRecord(
    val changeId: String,
    val coinFromName: String,
    val coinFromNum: Double,
    val coinToName: String,
    val coinToNum: Double,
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
    val version: Int
)
