/*
 * Holds one page of goods plus its paging state.
 */
package com.sysarel.appui.mvp.goods

import com.sysarel.appui.model.bean.GoodBean

data class ProductBean(
    val list: List<GoodBean>,
    val hasNextPage: Boolean,
    val pageNum: Int,
    val pageSize: Int
)
