/*
 * Groups four separate lists of HelpBean entries into one immutable value object.
 */
package com.sysarel.appui.network.entity

data class HelpData(
    val ctxgList:List<HelpBean>,
    val zhaqList:List<HelpBean>,
    val fbrjList:List<HelpBean>,
    val jyxgList:List<HelpBean>)
