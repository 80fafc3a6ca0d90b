/*
 * Describes one incoming coin record; it is Serializable so it can be passed on as a
 * Java-serialized object.
 */
package com.sysarel.pangke.mvp

import java.io.Serializable

data class CoinInBean(
    val blockheight: String,
    val coin: String,
    val hash: String,
    val id: Int,
    val number: Double,
    val toaddress: String,
    val userid: String,
    val writedate: String
) : Serializable
