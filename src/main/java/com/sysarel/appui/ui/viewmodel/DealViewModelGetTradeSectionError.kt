package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.network.error.ResponseThrowable

/**
 * 异常
 */
val dealViewModelGetTradeSectionError: (it: ResponseThrowable) -> Unit = {

}
