/*
 * Holds one agent record as a serializable immutable value, pairing each province, city and area
 * id with its name.
 */
package com.sysarel.appui.model.bean

import java.io.Serializable

data class AgentBean(
    val areaId: Int,
    val areaName: String,
    val cityId: Int,
    val cityName: String,
    val address: String,
    val createDate: Long,
    val cuId: Int,
    val id: Int,
    val provinceId: Int,
    val provinceName: String,
    val status: Int,
    val type: Int
):Serializable
