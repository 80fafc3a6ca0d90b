/*
 * Holds one news record in mutable, nullable fields that default to empty strings or zero, so an
 * instance can be built without arguments.
 */
package com.sysarel.appui.model.bean

data class InfoBean(
    var createTime: String? = "",
    var createUser: String? = "",
    var delFlag: Int? = 0,
    var newsContext: String? = "",
    var newsId: String? = "",
    var newsImage: String? = "",
    var newsName: String? = "",
    var newsType: Int? = 0,
    var remark: String? = "",
    var searchValue: String? = "",
    var updateTime: String? = "",
    var updateUser: String? = "",
    var version: Int? = 0
)
