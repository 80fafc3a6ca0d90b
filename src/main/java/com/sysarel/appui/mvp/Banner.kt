/*
 * Holds one banner's fields as plain values; all are non-null, bannerType and delFlag are Int, and
 * the rest are String.
 */
package com.sysarel.appui.mvp

data class Banner(
    val bannerId: String,
    val bannerImage: String,
    val bannerSort: String,
    val bannerTitle: String,
    val bannerType: Int,
    val bannerUrl: String,
    val createTime: String,
    val createUser: String,
    val delFlag: Int,
    val params: String,
    val remark: String,
    val searchValue: String,
    val updateTime: String,
    val updateUser: String,
    val version: String
)
