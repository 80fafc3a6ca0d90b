/*
 * Describes one home-page partition: its display settings, images and goods, news and welfare
 * lists.
 */
package com.sysarel.appui.mvp

import com.sysarel.appui.model.bean.GoodBean

data class HomeBean(
    val goodsList: List<GoodBean>,
    val id: String,
    val isShow: Int,
    val logoImg: String,
    val newsList: List<News>,
    val partitionImg: String,
    val partitionName: String,
    val position: Int,
    val serialVersionUID: Int,
    val type: String,
    val welfareList: List<Welfare>
)
