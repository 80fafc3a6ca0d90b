/*
 * Returns the client's getTradeTate result, authorised with the cached token.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

suspend fun getTradeRate() =
    Client.create().getTradeTate(PreferenceCache.getToken())
