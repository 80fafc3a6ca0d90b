/*
 * Immutable record of one goods combination: name, image, price, and its sold and stock counts.
 */
package com.sysarel.appui.model.bean

data class CombinationsStock(
    val combination: String,
    val combinationId: String,
    val combinationImg: String,
    val combinationName: String,
    val combinationPrice: Double,
    val goodsId: String,
    val goodsName: String,
    val sellNum: Int,
    val stockNum: Int
)
