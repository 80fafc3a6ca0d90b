/*
 * An immutable pair of strings, acceptStation and acceptTime, with no other behaviour.
 */
package com.sysarel.appui.mvp

data class LogiticsBean(
 val acceptStation:String,
 val acceptTime:String
)
