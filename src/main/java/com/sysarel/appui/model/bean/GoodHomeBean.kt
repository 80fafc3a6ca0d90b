package com.sysarel.appui.model.bean

//首页商品列表
data class GoodHomeBean(
    val createTime: String,
    val createUser: String,
    val delFlag: Int,
    val goodsList: List<GoodBean>,
    val indexTypeId: String,
    val indexTypeImg: String,
    val indexTypeName: String,
    val indexTypeSort: Int,
    val params: Any,
    val remark: String,
    val searchValue: String,
    val updateTime: String,
    val updateUser: String,
    val version: Int
)
