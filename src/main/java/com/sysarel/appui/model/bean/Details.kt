package com.sysarel.appui.model.bean

import java.io.Serializable

/**
 *  订单信息
 */
data class Details(
    var combinationId: String? = "",
    var createTime: String? = "",
    var createUser: String? = "",
    var delFlag: Int = 0,
    var detailsId: String? = "",
    var goodsId: String? = "",
    var goodsImg: String? = "",
    var goodsName: String? = "",
    var goodsNum: Int = 0,
    var goodsPrice: Double = 0.0,
    var kinds: String? = "",
    var orderId: String? = "",
    var remark: String? = "",
    var searchValue: String? = "",
    var shopName: String? = "",
    var updateTime: String? = "",
    var updateUser: String? = "",
    var version: Int = 0
) : Serializable
