/*
 * Immutable record of a type name, its id, and audit fields.
 */
package com.sysarel.appui.model.bean

data class BusinessTypeBean(
    val createDate: Long,
    val createId: Int,
    val delFlag: Boolean,
    val id: Int,
    val typeName: String,
    val updateDate: Long,
    val updateId: Int
)
