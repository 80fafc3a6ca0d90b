/*
 * Sends the userCard string to Client.beforeAuth, preceded by the token read from PreferenceCache
 * at call time.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

suspend fun MineViewModel.presentBeforeAuth(userCard: String) =
    Client.create().beforeAuth(PreferenceCache.getToken(), userCard)
