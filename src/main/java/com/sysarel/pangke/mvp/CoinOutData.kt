/*
 * Wraps a list of CoinRecordBean records together with the pages and size counts.
 */
package com.sysarel.pangke.mvp

data class CoinOutData(
    val records: List<CoinRecordBean>,
    val pages: Int,
    val size: Int
)
