/*
 * Holds one page of goods plus paging fields for the collected goods list.
 */
package com.sysarel.appui.mvp.mine

import com.sysarel.appui.model.bean.GoodBean

data class CollctGoodData(
    val hasNextPage: Boolean,
    val list: List<GoodBean>,
    val pageNum: Int,
    val pageSize: Int
)
