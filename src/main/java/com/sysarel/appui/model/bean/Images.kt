/*
 * Holds one image record: its URL, the owner it is tied to by class and id, and bookkeeping fields
 * for creation, update and version.
 */
package com.sysarel.appui.model.bean

data class Images(
    val createTime: String,
    val createUser: String,
    val delFlag: Int,
    val imageId: String,
    val imageUrl: String,
    val ownerClass: String,
    val ownerId: String,
    val params: Params,
    val remark: String,
    val searchValue: String,
    val updateTime: String,
    val updateUser: String,
    val version: Int
)
