/*
 * Holds one grade level as a mutable value; every property defaults to zero or an empty string, so
 * PersonalGrade() needs no arguments.
 */
package com.sysarel.appui.model.bean

data class PersonalGrade(
    var chargeRate: Float = 0f,
    var createTime: String? = "",
    var createUser: String? = "",
    var delFlag: Int = 0,
    var levelId: String? = "",
    var levelName: String? = "",
    var levelStar: Int = 0,
    var remark: String? = "",
    var salfPower: Int = 0,
    var searchValue: String? = "",
    var updateTime: String? = "",
    var updateUser: String? = "",
    var version: Int = 0
)
