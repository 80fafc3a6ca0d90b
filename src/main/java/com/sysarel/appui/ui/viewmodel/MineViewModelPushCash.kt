/*
 * Sends num and pwd to Client.pushCash, preceded by the token read from PreferenceCache when the
 * function runs.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

suspend fun MineViewModel.pushCash(
    num: String, pwd: String
) = Client.create().pushCash(
    PreferenceCache.getToken(), num, pwd
)
