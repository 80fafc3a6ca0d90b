/*
 * Immutable data class for one record; its generated equals and hashCode compare all fifteen
 * constructor properties, none of which is nullable.
 */
package com.sysarel.appui.network.entity

data class ActiveRecordBean(

    val createTime: String,
    val createUser: String,
    val customerId: String,
    val customerName: String,
    val customerPhone: String,
    val delFlag: Int,
    val financNum: Double,
        val params: String,
    val remark: String,
    val rushId: String,
    val rushSerial: String,
 val searchValue: String,
    val updateTime: String,
    val updateUser: String,
    val version: Int
)
