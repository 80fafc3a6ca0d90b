/*
 * Holds one goods entry that supports Java serialization; only goodsNum, isSelect and productType
 * can change after construction.
 */
package com.sysarel.appui.model.bean

import java.io.Serializable

/**
 * As a plain class it compares by identity, and callers skipping the defaults must pass
 * productType by name.
 */
class GoodCarBean(
    val shopId: String,
    val goodsId: String,
    val goodsType: Int,
    val goodsImg: String,
    val goodsName: String,
    var goodsNum: Int,
    val goodsPrice: Double,
    val combinationId: String,
    val kinds: String,
    val goodsCost: Double,
    val goodsFreight: Double = 0.0,
    val carId: String?,
    val createTime: String?,
    val createUser: String?,
    val customerId: String?,
    val delFlag: Int?,
    val remark: String?,
    val searchValue: String?,
    val updateTime: String?,
    val updateUser: String?,
    var isSelect: Boolean = false,//默认不选中
    var productType: Int//产品类型
) : Serializable
