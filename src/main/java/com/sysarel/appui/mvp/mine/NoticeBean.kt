/*
 * Holds one notice's identity, content, image and audit fields, and implementing Serializable lets
 * a whole instance go through standard Java object serialization.
 */
package com.sysarel.appui.mvp.mine

import java.io.Serializable

data class NoticeBean(
    val createTime: String,
    val delFlag: Int,
    val id: String,
    val noticeContext: String,
    val noticeName: String,
    val noticeType: Int,
    val createUser: String,
    val noticeId: String,
    val noticeImage: String,
    val remark: String,
    val searchValue: String,
    val updateTime: String,
    val updateUser: String,
    val version: Int
): Serializable
