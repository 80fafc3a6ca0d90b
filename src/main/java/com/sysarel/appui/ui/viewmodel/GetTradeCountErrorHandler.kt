/*
 * Stores a handler lambda that receives a ResponseThrowable and ignores it.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.network.error.ResponseThrowable

val getTradeCountErrorHandler = { _: ResponseThrowable -> }
