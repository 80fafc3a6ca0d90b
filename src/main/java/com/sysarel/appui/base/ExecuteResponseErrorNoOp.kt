/*
 * Singleton error callback that takes a ResponseThrowable and ignores it, returning Unit.
 */
package com.sysarel.appui.base

import com.sysarel.appui.network.error.ResponseThrowable

internal object ExecuteResponseErrorNoOp : (ResponseThrowable) -> Unit {
    override fun invoke(it: ResponseThrowable) = Unit
}
