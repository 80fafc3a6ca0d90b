/*
 * Calls the client's pushSign, passing only the cached token as its argument.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

suspend fun pushSign() =
    Client.create().pushSign(PreferenceCache.getToken())
