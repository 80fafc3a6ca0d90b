/*
 * Callback pair for check-in events, each passing a day as an Int.
 */
package com.sysarel.appui.ui.widget.calendartool

interface CheakInLinstener {
    fun onSuccess(day: Int) //这一天的签到状态

    fun onChecked(day: Int)  //已签到
}
