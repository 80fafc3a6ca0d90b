/*
 * Pairs a page of RankChampionBean records with its paging counters.
 */
package com.sysarel.appui.network.entity

data class RankChampionData(
    val current: Int,
    val pages: Int,
    val records: List<RankChampionBean>,
    val size: Int,
    val total: Int
)
