/*
 * Returns the client's getTradeSection result, authorised with the cached token.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

suspend fun getTradeSection() =
    Client.create().getTradeSection(PreferenceCache.getToken())
