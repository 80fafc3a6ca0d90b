package com.sysarel.appui.mvp

/**
 * 利息配置
 */
data class InterestBean(
    val createTime: String,
    val createUser: String,
    val delFlag: Int,
    val interestCycle: Int,
    val interestId: String,
    val interestMax: Double,
    val interestMin: Double,
    val interestName: String,
    val interestImage: String,
    val interestRate: Double,
    val interestShowRate: String,
    val interestType: Int,
    val params: String,
    val remark: String,
    val searchValue: String,
    val updateTime: String,
    val updateUser: String,
    val version: Int
)
