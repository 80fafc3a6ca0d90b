/*
 * Holds one goods record with prices, images, stock and status as a Kotlin data class, so
 * equality, hashing and copy() cover every listed property, and it can go through Java
 * serialization.
 */
package com.sysarel.appui.model.bean

import java.io.Serializable

/**
 * Each property is a non-null val, so a changed record is made with copy() instead of by mutation.
 */
data class LiveGoodBean(
    val courierPrice: Double,
    val createId: String,
    val updateId: String,
    val createDate: Long,
    val updateDate: Long,
    val cuId: Int,
    val detailsImg: String,
    val goodsImg: String,
    val goodsName: String,
    val goodsUnit: String,
    val goodsNum:String,
    val id: String,
    val delFlag:Boolean,
    val insurancePrice: Double,
    val partitionId: Int,
    val partitionName: String,
    val remark: String,
    val price: Double,
    val profits: Double,
    val releaseStatus: Int,
    val sales: Double,
    val stock: Int,
    val warrantCoin: String
)
    : Serializable
