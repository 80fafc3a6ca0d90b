/*
 * Sends the cached token with the id, pwd and code to the client's matchingTrade call.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

suspend fun matchingTrade(id: String, pwd: String, code: String) =
    Client.create().matchingTrade(PreferenceCache.getToken(), id, pwd, code)
