/*
 * Holds one banner record as an immutable data class, with equals, hashCode, toString and copy
 * generated over all nineteen properties.
 */
package com.sysarel.appui.network.entity

/**
 * Every property is non-null, so each value, including params typed as Any, must be supplied.
 */
data class BannerBean(
    val bannerUrl: String,
    val id: Int,
    val position: Int,
    val title: String,
    val type: Int,
    val typePosition: String,
    val bannerId: String,
    val bannerImage: String,
    val bannerSort: Int,
    val bannerType: Int,
    val createTime: String,
    val createUser: String,
    val delFlag: Int,
    val params: Any,
    val remark: String,
    val searchValue: String,
    val updateTime: String,
    val updateUser: String,
    val version: Int
)
