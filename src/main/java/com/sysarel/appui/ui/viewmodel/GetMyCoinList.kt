/*
 * Fetches the coin list through getMyCoins, using the cached token.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

internal suspend fun getMyCoinList() =
    Client.create().getMyCoins(PreferenceCache.getToken())
