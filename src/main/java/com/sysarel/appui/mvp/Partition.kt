/*
 * Holds one partition record: name, two image strings, visibility, position and a delete flag.
 */
package com.sysarel.appui.mvp

data class Partition(
    val delFlag: Boolean,
    val id: String,
    val isShow: Int,
    val logoImg: String,
    val partitionImg: String,
    val partitionName: String,
    val position: Int
)
