/*
 * Immutable record of one order together with its shipment tracking details, delivered whole to
 * the view through onLogiticsSuccess. Amounts and identifiers mix String and Int types exactly as
 * declared.
 */
package com.sysarel.appui.mvp

/**
 * Being a data class, equality, hashCode and copy compare all twenty-four fields.
 */
data class LogiticsBeanData(
    val addressDetail: String,
    val createTime: String,
    val customerId: String,
    val expressCode: String,
    val expressName: String,
    val expressNumber: String,
    val expressTime: String,
    val expressTraces: String,
    val flagComment: String,
    val id: String,
    val orderNumber: String,
    val orderPrice: Int,
    val orderReceiver: String,
    val orderStatus: Int,
    val orderType: Int,
    val payTime: String,
    val productId: Int,
    val productImg: String,
    val productName: String,
    val productNum: Int,
    val productPrice: Int,
    val receiverPhone: String,
    val shopId: Int,
    val specification: String
)
