package com.sysarel.appui.model.bean

/**
 * 客服常见问题：data 为问题列表
 */
data class ConnectServiceBean(
    val data: List<DataBean>? = null
) {
    /**
     * 一个问题：name 为标题，content 为点开后显示的解答
     */
    data class DataBean(
        val id: String = "",
        val name: String? = null,
        val content: String? = null
    )
}
