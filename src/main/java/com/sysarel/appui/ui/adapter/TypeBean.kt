/*
 * Holds a display name and an image resource id, the pair TypeAdapter binds into each row.
 */
package com.sysarel.appui.ui.adapter

data class TypeBean(
    val name:String,
    val img:Int
)
