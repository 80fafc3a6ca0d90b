/*
 * An empty suspend extension on CommonViewModel, so calling it does nothing.
 */
package com.sysarel.appui.ui.viewmodel

suspend fun CommonViewModel.getConfigDone() {
}
