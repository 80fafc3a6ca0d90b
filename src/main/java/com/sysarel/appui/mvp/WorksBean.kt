/*
 * Holds a paged list of ShootVideoBean records along with its current, pages, size and total
 * counts.
 */
package com.sysarel.appui.mvp

import com.sysarel.appui.network.entity.ShootVideoBean

data class WorksBean(
    val current: Int,
    val pages: Int,
    val size: Int,
    val total: Int,
    val records: MutableList<ShootVideoBean>,
)
