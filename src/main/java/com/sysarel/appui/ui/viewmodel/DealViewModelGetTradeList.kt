/*
 * Fetches a trade list page of 30 items, sending the cached token, type, section and search text.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

suspend fun getTradeList(type: Int, sectionId: String, text: String, page: Int) =
    Client.create().getTradeList(PreferenceCache.getToken(), type, sectionId, text, page, 30)
