/*
 * Pairs an immutable, non-null detail id with its detail name.
 */
package com.sysarel.appui.model.bean

data class KindValue(
    val detailId: String,
    val detailName: String
)
