/*
 * Holds one coin's asset amount and price figures as an immutable data class.
 */
package com.sysarel.appui.network.entity

import java.io.Serializable

/**
 * Serializable works here because every field is a String, Int or Double.
 */
data class CoinAssetBean(
    val autoId: String,
    val blockName: String,
    val chinaName: String,
    val coinName: String,
    val coinNum: Double,
    val coinOrder: String,
    val dayChange: Double,
    val dayVolume: String,
    val flagIn: Int,
    val flagOut: Int,
    val info: String,
    val logo: String,
    val rmbPrice: Double,
    val usdtPrice: Double
) : Serializable
