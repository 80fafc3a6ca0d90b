/*
 * Holds one goods record as a data class that implements Serializable, so a whole instance,
 * including its nested stock, image, kind, params and video values, can be written through Java
 * serialization.
 */
package com.sysarel.appui.model.bean

import com.sysarel.appui.network.entity.ShootVideoBean

import java.io.Serializable

/**
 * Every property except height is read-only, and only videoInfo may be null. Because height is in
 * the primary constructor, it takes part in equals, hashCode and copy, so two otherwise identical
 * goods with heights 0 and 120 compare unequal. Serializing throws NotSerializableException if any
 * non-null nested value's class is not Serializable.
 */
data class GoodBean(
    val goodsUnit: String,
    val insurancePrice: Double,
    val partitionId: Int,
    val partitionName: String,
    val profits: Double,
    val releaseStatus: Int,
    val warrantCoin: String,
    val combinationsStock: List<CombinationsStock>,
    val createTime: String,
    val createUser: String,
    val delFlag: Int,
    val firstClassify: String,
    val firstClassifyName: String,
    val goodsContext: String,
    val goodsCost: Double,
    val goodsFreight: Double,
    val goodsId: String,
    val goodsImg: String,
    val goodsName: String,
    val goodsPrice: Double,
    val goodsSale: Int,
    val goodsStatus: Int,
    val goodsType: Int,
    val goodsStatusName: String,
    val goodsStock: Int,
    val imagesList: List<Images>,
    val imgList: String,
    val kindsList: List<Kinds>,
    val params: ParamsX,
    val remark: String,
    val searchValue: String,
    val secondClassify: String,
    val secondClassifyName: String,
    val shopId: String,
    val shopName: String,
    val standardsList: String,
    val updateTime: String,
    val updateUser: String,
    val videoInfo: ShootVideoBean?,
    val version: Int,
    var height: Int = 0
):Serializable
