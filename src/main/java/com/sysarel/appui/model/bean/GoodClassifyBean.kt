/*
 * Immutable classification record whose equality, hashing and copy come from the data class; only
 * classifyImg, parentId and parentName accept null.
 */
package com.sysarel.appui.model.bean

data class GoodClassifyBean(
    val classifyId: String,
    val classifyImg: String?,
    val classifyName: String,
    val classifySort: Int,
    val createTime: String,
    val createUser: String,
    val delFlag: Int,
    val params: Any,
    val parentId: String?,
    val parentName: String?,
    val remark: String,
    val searchValue: String,
    val updateTime: String,
    val updateUser: String,
    val version: Int
)
