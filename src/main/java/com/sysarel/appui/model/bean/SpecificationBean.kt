/*
 * One product attribute, tied to its product by productId, with its values.
 */
package com.sysarel.appui.model.bean

data class SpecificationBean(
    val attrName: String,
    val id: String,
    val productId: String,
    val vals: List<ValBean>
)
