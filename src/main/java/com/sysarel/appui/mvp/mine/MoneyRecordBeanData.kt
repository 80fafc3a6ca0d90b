/*
 * Holds one page of money records, where hasNextPage tells the view whether more pages follow.
 */
package com.sysarel.appui.mvp.mine

data class MoneyRecordBeanData(
    val hasNextPage : Boolean,
    val list: List<MoneyRecordBean>,
    val pageNum: Int,
    val pageSize: Int
)
