/*
 * Holds a private ResponseThrowable handler whose body performs no action.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.network.error.ResponseThrowable

private val dealViewModelGetTradeRateError: (it: ResponseThrowable) -> Unit = {

}
