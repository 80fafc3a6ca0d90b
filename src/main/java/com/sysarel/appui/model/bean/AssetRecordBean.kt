package com.sysarel.appui.model.bean

/**
 * 我的資產

 */


data class AssetRecordBean(
    val delFlag: Int,
    val id: Int,
    val profitNum: Double,
    val coinName: String,
    val createTime: String,
    val createUser: String,
    val customerId: String,
    val profitId: String,
    val profitRemark: String,
    val profitStatus: Int,
    val searchValue: String,
    val sourceId: String,
    val updateTime: String,
    val updateUser: String,
    val version: Int
)
