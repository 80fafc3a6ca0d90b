/*
 * Holds one record of anchor, charge, reward and team values as plain mutable properties, with no
 * logic of its own.
 */
package com.sysarel.appui.model.bean

/**
 * Every parameter has a default, so it can be built with no arguments. Strings start empty but
 * accept null, and equals, hashCode and copy use all twenty-one properties.
 */
data class MasterGrade(
    var anchorId: String?="",
    var anchorImage: String?="",
    var anchorName: String?="",
    var anchorStar: Int=0,
    var chargeRate: Float=0f,
    var createTime: String?="",
    var createUser: String?="",
    var delFlag: Int=0,
    var minPower: Float=0f,
    var remark: String?="",
    var rewardMoney: Float=0f,
    var rewardRate: Float=0f,
    var salfAnchorId: String?="",
    var salfAnchorName: String?="",
    var salfAnchorNum: Int=0,
    var salfAuthNum: Int=0,
    var searchValue: String?="",
    var teamPower: Float=0f,
    var updateTime: String?="",
    var updateUser: String?="",
    var version: Int=0
)
