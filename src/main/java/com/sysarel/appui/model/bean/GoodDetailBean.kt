/*
 * Immutable product detail record in which every field is non-null; implementing Serializable lets
 * standard Java serialization write an instance whole.
 */
package com.sysarel.appui.model.bean

import java.io.Serializable

/**
 * Each property is a String, Int, Double or Boolean, and all of these are serializable.
 */
data class GoodDetailBean(
    val createTime: String,
    val flagCollection: Boolean,
    val flagTop: String,
    val id: String,
    val productType: Int,
    val productAlbum: String,
    val productContext: String,
    val productImg: String,
    val productName: String,
    val productPrice: Double,
    val productSale: Int,
    val productStatus: Int,
    val productStock: Int,
    val shopId: String,
    val shopLogo: String,
    val shopName: String
):Serializable
