/*
 * Runs a request block on Dispatchers.IO through the view model's handleException. The resulting
 * bean goes to executeResponse along with errorCall and success, and caught throwables go straight
 * to errorCall.
 */
package com.sysarel.appui.base

import com.sysarel.appui.mvp.BaseBean
import com.sysarel.appui.network.error.ResponseThrowable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun runLaunch(
    model: BaseViewModel,
    block: suspend CoroutineScope.() -> BaseBean<*>,
    errorCall: (ResponseThrowable) -> Unit,
    success: (BaseBean<*>) -> Unit,
    complete: suspend CoroutineScope.() -> Unit,
) {
    model.handleException(
        { withContext(Dispatchers.IO) { block() } },
        { bean -> model.executeResponse(bean, errorCall) { success(it) } },
        { throwable -> errorCall(throwable) },
        {
            // The dialog is dismissed first, then the caller's complete block runs.
            model.ui.dismissDialog.call()
            complete()
        },
        true
    )
}
