/*
 * Fetches the trade count from the client, using the cached token.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

internal suspend  fun getTradeCount() =
    Client.create().getTradeCount(PreferenceCache.getToken())
