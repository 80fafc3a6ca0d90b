/*
 * Holds one notice's id, name, text and Int type, plus creation and update times and users,
 * delFlag and version, all as immutable values.
 */
package com.sysarel.appui.network.entity

data class HelpBean(
    val createTime: String,
    val createUser: String,
    val delFlag: Int,
    val noticeContext: String,
    val noticeId: String,
    val noticeName: String,
    val noticeType: Int,
    val params: String,
    val remark: String,
    val searchValue: String,
    val updateTime: String,
    val updateUser: String,
    val version: Int
)
