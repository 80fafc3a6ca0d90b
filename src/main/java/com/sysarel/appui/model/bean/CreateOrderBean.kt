/*
 * Holds one non-null orderNum string; equality and copy come from the data class.
 */
package com.sysarel.appui.model.bean

data class CreateOrderBean(val orderNum:String)
