package com.sysarel.appui.ui.viewmodel

import kotlinx.coroutines.CoroutineScope

// -------请求结束--------
val applyTeaStatusDone: suspend CoroutineScope.() -> Unit = {

}
