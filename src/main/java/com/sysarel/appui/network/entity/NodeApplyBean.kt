/*
 * Holds only a creation time, kept as a raw String rather than a parsed date.
 */
package com.sysarel.appui.network.entity

data class NodeApplyBean(
    val createTime:String
)
