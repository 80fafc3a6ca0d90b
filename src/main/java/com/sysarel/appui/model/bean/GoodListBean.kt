package com.sysarel.appui.model.bean

/**
 * 商品列表的回答：data 为本页商品
 */
data class GoodListBean(
    val data: List<GoodBean>? = null
)
