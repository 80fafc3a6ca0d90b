/*
 * Holds the response body for getJianjinData: a context text, cu_id, and isReward, which is kept
 * as an Int.
 */
package com.sysarel.appui.mvp.mine

data class JiangJinBean(
    val context: String,
    val cu_id: Int,
    val isReward: Int
)
