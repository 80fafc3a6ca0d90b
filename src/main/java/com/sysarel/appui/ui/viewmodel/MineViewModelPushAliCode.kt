/*
 * Passes the given code, after the token from PreferenceCache, to Client.pushAliCode; callers must
 * be in a coroutine.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

suspend fun MineViewModel.pushAliCode(code: String) =
    Client.create().pushAliCode(PreferenceCache.getToken(), code)
