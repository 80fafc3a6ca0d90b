/*
 * Immutable record grouping id, image, name, price, number and a KindValue list.
 */
package com.sysarel.appui.model.bean

data class Kinds(
    val id: String,
    val img: String,
    val kindValues: List<KindValue>,
    val name: String,
    val number: Int,
    val price: Int
)
