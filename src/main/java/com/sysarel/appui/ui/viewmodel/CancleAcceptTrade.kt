/*
 * Cancels a trade by id, using the token cached in preferences.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

internal suspend fun cancleAcceptTrade(id: String) = Client.create()
    .cancleTrade(PreferenceCache.getToken(), id)
