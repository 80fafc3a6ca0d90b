/*
 * Declares a suspending function whose body currently performs no action.
 */
package com.sysarel.appui.ui.viewmodel

suspend fun dealViewModelGetTradeSectionDone() {

}
