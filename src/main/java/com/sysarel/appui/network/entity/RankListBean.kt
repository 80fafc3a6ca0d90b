/*
 * Holds one rank entry: salfNum and customerName, both kept as Strings.
 */
package com.sysarel.appui.network.entity

data class RankListBean(
    val salfNum: String,
    val customerName: String
)
