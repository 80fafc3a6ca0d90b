/*
 * Feeds a BaseBean-returning block into handleException, routing its result through
 * executeResponse to success and failures to errorCall.
 */
package com.sysarel.appui.base

import com.sysarel.appui.mvp.BaseBean
import com.sysarel.appui.network.error.ResponseThrowable
import kotlinx.coroutines.CoroutineScope

internal suspend fun <T : Any> BaseViewModel.launch(block: suspend CoroutineScope.() -> BaseBean<*>, success: (T) -> Unit, errorCall: (ResponseThrowable) -> Unit, complete: suspend CoroutineScope.() -> Unit){
    handleException({
        block()
    }, { res ->
        executeResponse(res){
            // Unchecked cast: a wrong T surfaces only where success uses the value.
            success(it as T)
        }
    },{
        errorCall(it)
    }, {
        complete()
    }, true)
}
