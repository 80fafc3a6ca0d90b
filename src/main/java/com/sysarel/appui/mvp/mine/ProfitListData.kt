/*
 * Holds one page of profit records plus the current page, page count, size and total.
 */
package com.sysarel.appui.mvp.mine

data class ProfitListData(
    val current: Int,
    val pages: Int,
    val records: List<ProfitListBean>,
    val size: Int,
    val total: Int
)
