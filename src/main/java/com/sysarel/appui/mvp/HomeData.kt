/*
 * Home page response: the partition entries and a separate partition list.
 */
package com.sysarel.appui.mvp

data class HomeData(
    val dataList: List<HomeBean>,
    val partitionList: List<Partition>
)
