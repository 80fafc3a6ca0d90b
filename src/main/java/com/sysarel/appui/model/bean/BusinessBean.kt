/*
 * Holds one shop's record as mutable fields, including application text and status, images,
 * contact details, rebate and create/update metadata, and implements Serializable so the whole
 * object can go through Java serialization.
 */
package com.sysarel.appui.model.bean

import java.io.Serializable

/**
 * Every property has a default, so BusinessBean() builds a record of empty strings and zeros;
 * equals, hashCode and copy cover all 24 properties.
 */
data class BusinessBean (
    var applyContext: String? = "",
    var applyStatus: Int= 0,
    var cardBack: String? = "",
    var cardFront: String? = "",
    var createTime: String? = "",
    var createUser: String? = "",
    var customerId: String? = "",
    var delFlag:Int = 0,
    var remark: String? = "",
    var saleMaxNum: Int = 0,
    var searchValue: String? = "",
    var shopAddress: String?="",
    var shopId: String? = "",
    var shopLicense: String? = "",
    var shopLogo:String? ="",
    var shopImages: String? = "",
    var shopName: String? = "",
    var shopPhone: String? = "",
    var shopRebate: Float=0f,
    var shopService: String? = "",
    var shopStatus: Int = 0,
    var updateTime: String? = "",
    var updateUser: String? = "",
    var version: Int = 0,
) : Serializable
