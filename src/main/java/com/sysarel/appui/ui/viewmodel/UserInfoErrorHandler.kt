package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.network.error.ResponseThrowable

/**
 * Used as a function value; invoking it leaves every error unhandled.
 */
internal object UserInfoErrorHandler : (ResponseThrowable) -> Unit {
    override fun invoke(throwable: ResponseThrowable) {
        // Errors of the user info request are ignored.
    }
}
