package com.sysarel.appui.model.bean

/**
 * 商品分类列表的回答：data 为各个分类
 */
data class ClassifyListBean(
    val data: List<DataBean>? = null
) {
    /**
     * 一个分类：classifyId 用来查询该分类的商品，classifyName 显示在分类列表里
     */
    data class DataBean(
        val classifyId: String = "",
        val classifyName: String? = null
    )
}
