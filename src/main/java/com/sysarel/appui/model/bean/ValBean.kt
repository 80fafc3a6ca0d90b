/*
 * Immutable attribute value linked to a product id and key id, with a symbol.
 */
package com.sysarel.appui.model.bean

data class ValBean(
    val attrValue: String,
    val id: String,
    val keyId: String,
    val productId: String,
    val symbol: String
)
