/*
 * Immutable record holding collectionType, two ratio strings, cuId and audit fields.
 */
package com.sysarel.appui.model.bean

data class CollectionInfoBean(
    val collectionRatio: String,
    val collectionType: String,
    val createDate: Long,
    val cuId: Int,
    val delFlag: Boolean,
    val id: Int,
    val ratio: String
)
