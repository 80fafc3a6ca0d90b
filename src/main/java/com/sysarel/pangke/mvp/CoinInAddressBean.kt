/*
 * Holds a deposit address together with its tag.
 */
package com.sysarel.pangke.mvp

data class CoinInAddressBean(

    val address: String,
    val tag: String
)
