/*
 * Immutable news item; createDate is a Long, while every other field except id is text.
 */
package com.sysarel.appui.mvp

data class News(
    val context: String,
    val createDate: Long,
    val id: Int,
    val title: String,
    val titleImg: String
)
