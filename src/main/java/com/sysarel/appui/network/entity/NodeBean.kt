/*
 * Flat record of node fields, with times and users as plain Strings, delFlag, nodeStarNum and
 * version as Ints, and salfFinancSale as a Double.
 */
package com.sysarel.appui.network.entity

data class NodeBean(
    val createTime:String,
    val createUser:String,
    val delFlag:Int,
    val financLevelId:String,
    val financLevelName:String,
    val nodeLevelId:String,
    val nodeLevelName:String,
    val nodeStarNum:Int,
    val params:String,
    val remark:String,
    val salfFinancSale:Double,
    val searchValue:String,
    val updateTime:String,
    val updateUser:String,
    val version:Int
)
