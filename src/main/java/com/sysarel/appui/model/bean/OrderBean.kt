/*
 * Holds one order's fields as a mutable data class that implements java.io.Serializable, with a
 * default for every property so an instance can be created empty and then filled in field by
 * field.
 */
package com.sysarel.appui.model.bean

import java.io.Serializable

/**
 * Because every parameter has a default, OrderBean() with no arguments compiles, and the generated
 * equals, hashCode, toString and copy cover all listed properties, including detailsList.
 */
data class OrderBean(
    var createTime: String? = "",
    var createUser: String? = "",
    var customerId: String? = "",
    var customerName: String? = "",
    var customerPhone: String? = "",
    var delFlag: Int = 0,
    var detailsList: List<Details>? = arrayListOf(),
    var finishTime: String? = "",
    var logisticsNum: String? = "",
    var logisticsTime: String? = "",
    var orderId: String? = "",
    var orderRemark: String? = "",
    var orderSerial: String? = "",
    var orderStatus: Int = 0,
    var payPrice: Double = 0.0,
    var payTime: String? = "",
    var payType: Int = 0,
    var receiverAddress: String? = "",
    var receiverName: String? = "",
    var receiverPhone: String? = "",
    var remark: String? = "",
    var searchValue: String? = "",
    var shopId: String? = "",
    var shopName: String? = "",
    var totalPrice: Double = 0.0,

    var updateTime: String? = "",
    var updateUser: String? = "",
    var version: Int = 0
) : Serializable {
}
