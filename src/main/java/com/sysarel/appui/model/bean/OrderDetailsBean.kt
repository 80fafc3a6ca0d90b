/*
 * Holds the details of one order, with acceptance, buyer, mall, payment and audit fields, in an
 * immutable data class.
 */
package com.sysarel.appui.model.bean

/**
 * Equality, hashing and copy cover every constructor property, and payeeList is the only nullable
 * one.
 */
data class OrderDetailsBean(
    val acceptNum: Double,
    val acceptPrice: Double,
    val acceptSerial: String,
    val acceptStatus: Int,
    val acceptVoucher: String,
    val buyId: String,
    val buyName: String,
    val buyPhone: String,
    val createTime: String,
    val createUser: String,
    val delFlag: Int,
    val mallId: String,
    val mallName: String,
    val mallPhone: String,
    val params: Any,
    val payTime: String,
    val payeeList: List<OrderDetailsPayee>?,
    val remark: String,
    val searchValue: String,
    val tradeId: String,
    val tradeType: Int,
    val updateTime: String,
    val updateUser: String,
    val version: Int
)
