package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.network.error.ResponseThrowable

// Errors from the config request are ignored.
private val ConfigErrorHandler =
    { it: ResponseThrowable -> }
