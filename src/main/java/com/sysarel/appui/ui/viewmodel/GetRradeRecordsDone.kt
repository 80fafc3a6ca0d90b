/*
 * Declares a suspend function whose empty body only returns Unit.
 */
package com.sysarel.appui.ui.viewmodel

internal suspend fun getRradeRecordsDone(){

}
