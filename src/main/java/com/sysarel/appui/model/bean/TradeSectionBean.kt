/*
 * Immutable value for one named section with integer minimum and maximum bounds, plus creator,
 * update, deletion-flag and version fields.
 */
package com.sysarel.appui.model.bean

data class TradeSectionBean(
    val createTime: String,
    val createUser: String,
    val delFlag: Int,
    val params: Any,
    val remark: String,
    val searchValue: String,
    val sectionId: String,
    val sectionMax: Int,
    val sectionMin: Int,
    val sectionName: String,
    val updateTime: String,
    val updateUser: String,
    val version: Int
)
