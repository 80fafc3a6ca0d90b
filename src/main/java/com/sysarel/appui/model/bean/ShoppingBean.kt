package com.sysarel.appui.model.bean

/**
 * 购物车的回答：data 为各个分组，每组的 child 为其中的商品
 */
data class ShoppingBean(
    val data: List<DataBean>? = null
) {
    data class DataBean(
        val child: List<ChildBean> = emptyList()
    )

    /**
     * 购物车里的一件商品：price 单价，num 数量，isSelect 是否勾选（界面状态）
     */
    data class ChildBean(
        val price: Double = 0.0,
        var num: Int = 0,
        var isSelect: Boolean = false
    )
}
