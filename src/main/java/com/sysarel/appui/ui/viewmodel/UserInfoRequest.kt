/*
 * Fetches user data from a new client using the cached token.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

internal suspend fun requestUserInfo() = Client.create().getUserData(PreferenceCache.getToken())
