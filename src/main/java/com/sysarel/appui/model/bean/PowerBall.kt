/*
 * Mutable holder of text fields, integer status flags and two Double amounts; as a data class, its
 * equals, hashCode, copy and toString use every constructor property.
 */
package com.sysarel.appui.model.bean

/**
 * Every parameter has a default, so PowerBall() needs no arguments; only rewardId is a non-null
 * String, and the nullable Strings start as empty rather than null.
 */
data class PowerBall(

    var coinName: String? = "",

    var createTime: String? = "",

    var createUser: String? = "",

    var customerId: String? = "",

    var delFlag: Int = 0,

    var overTime: String? = "",

    var profitId: String? = "",

    var profitNum: Double = 0.0,

    var profitRemark: String? = "",

    var profitStatus: Int = 0,

    var rewardId: String = "",

    var recordStatus: Int = 0,

    var remark: String? = "",

    var rewardNum: Double = 0.0,

    var rewardStatus: Int = 0,

    var scrollId: String? = "",

    var searchValue: String? = "",

    var sourceId: String? = "",

    var updateTime: String? = "",

    var updateUser: String? = "",

    var version: Int = 0
)
