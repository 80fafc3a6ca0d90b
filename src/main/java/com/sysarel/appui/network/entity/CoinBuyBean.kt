/*
 * Holds one coin's text fields, Double amounts and prices, and two Int flags; data class equality
 * compares every field.
 */
package com.sysarel.appui.network.entity

data class CoinBuyBean(
    val autoId: String,
    val blockName: String,
    val chinaName: String,
    val coinName: String,
    val coinNum: Double,
    val dayChange: Double,
    val dayVolume: Double,
    val flagIn: Int,
    val flagOut: Int,
    val info: String,
    val lockNum: Double,
    val logo: String,
    val rmbPrice: Double,
    val usdtPrice: Double

)
