/*
 * Holds one coin's usable and locked amounts, prices and logo; Serializable allows Java
 * serialization.
 */
package com.sysarel.appui.contract

import java.io.Serializable

data class MyCoinBean(val blockName: String, val chinessName: String, val coinId: String, val coinName: String, val lockCoin: Double, val logo: String, val rmbPrice: Double, val usable: Double, val usdtPrice: Double) : Serializable
