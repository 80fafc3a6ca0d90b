/*
 * Wraps handleException with a block, a lambda handing its argument to error, and one that closes
 * the UI dialog then runs complete.
 */
package com.sysarel.appui.base

import com.sysarel.appui.mvp.BaseBean
import com.sysarel.appui.network.error.ResponseThrowable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun BaseViewModel.launchNo(block: suspend CoroutineScope.() -> BaseBean<*>?, error:  suspend CoroutineScope.(ResponseThrowable) -> Unit, complete: suspend CoroutineScope.() -> Unit){
    // handleException runs the block in the IO context.
    handleException({ withContext(Dispatchers.IO) { block() } }, {
        error(it)
    },{
        // The dialog is dismissed before complete runs.
        ui.dismissDialog.call()
       complete()
    }, true)

}
