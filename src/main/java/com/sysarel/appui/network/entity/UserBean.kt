/*
 * Carries one record of integer counts and flags plus text fields as a mutable,
 * java.io-serializable data class.
 */
package com.sysarel.appui.network.entity

import java.io.Serializable

/**
 * Every parameter has a default, so an empty instance can be built; customerId is the only
 * non-null string, other strings start empty rather than null, and all integers start at zero.
 */
data class UserBean(
        var fansNum: Int = 0,
        var flagFollow: Int = 0,
        var flagFriend: Int = 0,
        var worksNum: Int = 0,
        var areaId: String? = "",
        var areaName: String? = "",
        var beFollowNum: Int = 0,
        var cityId: String? = "",
        var cityName: String? = "",
        var createTime: String? = "",
        var customerAge: Int = 0,
        var customerHead: String? = "",
        var customerId: String="",
        var customerMessage: String? = "",
        var customerName: String? = "",
        var trueName: String? = "",
        var customerPhone: String? = "",
        var customerSex: Int = 0,
        var flagAuth: Int = 0,
        var flagAli: Int = 0,
        var followNum: Int = 0,
        var inviteCode: String? = "",
        var likeNum: Int = 0,
        var provinceId: String? = "",
        var provinceName: String? = "",
        var shopId: String? = ""
):Serializable
