/*
 * Pairs the Int resId with a name, and implements Serializable so instances can be serialized.
 */
package com.sysarel.appui.network.entity

import java.io.Serializable

data class MenuItemBean(
    val resId:Int,
    val name:String):Serializable
